/*
 * Shows one entry of a category list as a three-level expandable tree, plus a footer image at the
 * end. onCreateView reads the list and the chosen index from the fragment arguments through
 * setData, then inmit runs getdata, which copies that entry's children into datalist1 and
 * Sdatalist, and then addview, which inflates nested rows from those copies. A collapsed row whose
 * item has children expands when tapped, and an expanded row collapses. A row without children,
 * and every third-level row, opens SubDengbaoActivity when a stored user id is non-empty, and
 * LoginActivity otherwise. The footer image hands Constant.customphone to ToastUtil.
 */
package com.jalletor.taxwen.dengbao.dengbao.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalletor.taxwen.dengbao.R;
import com.jalletor.taxwen.dengbao.dengbao.BaseActivity;
import com.jalletor.taxwen.dengbao.dengbao.activity.LoginActivity;
import com.jalletor.taxwen.dengbao.dengbao.activity.SubDengbaoActivity;
import com.jalletor.taxwen.dengbao.dengbao.entity.DengbaoSortentity;
import com.jalletor.taxwen.dengbao.dengbao.entity.Sortentity;
import com.jalletor.taxwen.dengbao.dengbao.tools.SharedPreferencesUtil;
import com.jalletor.taxwen.dengbao.dengbao.utils.Constant;
import com.jalletor.taxwen.dengbao.dengbao.utils.ToastUtil;

import java.util.ArrayList;

public class ZiZhudengbaoFragment extends Fragment implements View.OnClickListener {
    /**
     * Position in mdata1 of the entry shown; set only by setData from the "key" argument.
     */
    private  int index ;
    private  ArrayList<ArrayList<Sortentity>> gdatalist;
    private  ArrayList<ArrayList<ArrayList<Sortentity>>> Tdatalist;
    private LinearLayout listContainer ;
    private ImageView linkcustom;
    private View addFooterView;
    private View rootView;
    /**
     * Top-level copies built by getdata; position a here matches the a-th block that addview adds
     * to listContainer.
     */
    private ArrayList<DengbaoSortentity> datalist1 = new ArrayList<>();
    /**
     * Scratch field reassigned for each top-level item in getdata; each finished list is attached
     * to its parent copy, so afterwards this holds only the last one.
     */
    private ArrayList<DengbaoSortentity> datalist2 ;
    /**
     * Scratch field reassigned for each second-level item; each list ends up as that item's
     * children.
     */
    private ArrayList<DengbaoSortentity> datalist3 ;
    /**
     * Holds the very same list objects set as children of datalist1, so Sdatalist.get(a) and
     * datalist1.get(a).getSortlist1() are one list, and addview reads them interchangeably.
     */
    private ArrayList<ArrayList<DengbaoSortentity>> Sdatalist = new ArrayList<>();
    /**
     * Read only in getdata. It is filled through setData before the view is created, from the
     * arguments that newInstance stores, so a fragment the system makes again has it too.
     */
    private ArrayList<DengbaoSortentity> mdata1 = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.layout_zizhudengbaofragment, container, false);
        // Without arguments setData is skipped, so mdata1 keeps the empty list from its
        // initializer and index stays 0.
        if (getArguments() != null) {
            setData((ArrayList<DengbaoSortentity>) getArguments().getSerializable("list"), getArguments().getInt("key"));
        }
        // inmit must get this inflated root, because listContainer is looked up inside it.
        inmit( rootView);
        return rootView;


    }
    public void inmit(View view){

        // Inflated with no parent so it can be appended to listContainer after all category blocks
        // in addview.
        addFooterView = LayoutInflater.from(getActivity() ).inflate(R.layout.home_listfirstviewfoot, null, false);
        linkcustom = (ImageView)addFooterView.findViewById(R.id.fristviewfootiamge);
        linkcustom.setOnClickListener(this);

         // Every top-level block and the footer are added to this container.
         listContainer =(LinearLayout)view.findViewById(R.id.L);
        // getdata must run first, since addview reads only datalist1 and Sdatalist.
        getdata();
        addview();
    }


    /**
     * Copies the children of mdata1.get(index) into datalist1, two levels deep below them. Copies
     * at the third level keep only their own fields and no children, so the tree never goes deeper
     * than three levels. An index outside mdata1 throws here. A new view starts from empty lists.
     */
    public void getdata(){
        // Clearing both lists keeps a second call from appending a copy of the tree after the
        // first.
        datalist1.clear();
        Sdatalist.clear();
        for(int i=0;i<mdata1.get(index).getSortlist1().size();i++){
            DengbaoSortentity sortentity = new DengbaoSortentity();
            sortentity.setName(mdata1.get(index).getSortlist1().get(i).getName());
                sortentity.setHaveSub(mdata1.get(index).getSortlist1().get(i).isHaveSub());
            sortentity.setSheetId(mdata1.get(index).getSortlist1().get(i).getSheetId());
            sortentity.setId(mdata1.get(index).getSortlist1().get(i).getId());


            // A new list for each top-level item, so no two items share one child list.
            datalist2 = new ArrayList<>();
            // A null child list at the second level leaves datalist2 empty, so the row gets no
            // second-level rows.
            if(mdata1.get(index).getSortlist1().get(i).getSortlist1() != null){
                int a=     mdata1.get(index).getSortlist1().get(i).getSortlist1().size();
                for(int b=0;b<a;b++){
                    DengbaoSortentity sortentity1 = new DengbaoSortentity();
                    sortentity1.setName(mdata1.get(index).getSortlist1().get(i).getSortlist1().get(b).getName());
                        sortentity1.setHaveSub(mdata1.get(index).getSortlist1().get(i).getSortlist1().get(b).isHaveSub());
                    sortentity1.setSheetId(mdata1.get(index).getSortlist1().get(i).getSortlist1().get(b).getSheetId());
                    sortentity1.setId(mdata1.get(index).getSortlist1().get(i).getSortlist1().get(b).getId());
                    datalist2.add( sortentity1);
                    // A new list for each second-level item; when the source has no children it
                    // stays empty rather than null, which lets addview call size() on it.
                    datalist3 = new ArrayList<>();
                    if(mdata1.get(index).getSortlist1().get(i).getSortlist1().get(b).getSortlist1()!= null){


                        for(int m =0;m<mdata1.get(index).getSortlist1().get(i).getSortlist1().get(b).getSortlist1().size();m++){

                            DengbaoSortentity sortentity2 = new DengbaoSortentity();
                            sortentity2.setName(mdata1.get(index).getSortlist1().get(i).getSortlist1().get(b).getSortlist1().get(m).getName());
                                sortentity2.setHaveSub(mdata1.get(index).getSortlist1().get(i).getSortlist1().get(b).getSortlist1().get(m).isHaveSub());
                            sortentity2.setSheetId(mdata1.get(index).getSortlist1().get(i).getSortlist1().get(b).getSortlist1().get(m).getSheetId());
                            sortentity2.setId(mdata1.get(index).getSortlist1().get(i).getSortlist1().get(b).getSortlist1().get(m).getId());
                            datalist3.add(sortentity2);
                        }
                    }

                    // Set even when empty, so every second-level copy has a non-null child list.
                    sortentity1.setSortlist1(datalist3);
                }

            }
            // The same datalist2 object goes into both sortentity and Sdatalist. For example, a
            // source entry with two children, the first having three of its own, gives datalist1
            // and Sdatalist size 2 and Sdatalist.get(0).size() equal to 3.
            sortentity.setSortlist1(datalist2);
            Sdatalist.add(datalist2);
            datalist1.add(sortentity);
        }

    }
    public void addview(){
        for(int a=0;a<datalist1.size();a++){
            final int finalA2 = a;
            // A one-element array so the anonymous listener can change the flag; each block starts
            // collapsed.
            final boolean[] firstcollapsed = {true};

           // Inflated without a parent and added to listContainer only after its second-level rows
           // are nested in l1.
           final View listview = LayoutInflater.from(getActivity() ).inflate(R.layout.home_listfirstview, null, false);
            final LinearLayout l1 = (LinearLayout)listview.findViewById(R.id.dengbaofragment_lv_more_list);
            final TextView   text = (TextView) listview.findViewById(R.id.dengbaofragment_tv_pro_all);
            RelativeLayout dengbaoframent_wlistrelative = (RelativeLayout) listview.findViewById(R.id.dengbaoframent_wlistrelative) ;
            text.setText(datalist1.get(a).getName());
            ImageView dengbapfragment_tv_controly = (ImageView) listview.findViewById(R.id.dengbapfragment_tv_controly);
            dengbaoframent_wlistrelative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A collapsed row expands if its item is flagged as having children and
                    // navigates if not; an expanded row always collapses.
                    if(firstcollapsed[0]){

                        // The choice follows the isHaveSub flag, not the size of the copied child
                        // list, so a flagged item with no children expands to an empty container.
                        if(datalist1.get(finalA2).isHaveSub() == true){
                            dengbapfragment_tv_controly.setImageDrawable(getResources().getDrawable(R.mipmap.home_secondlistbbimage));
                            firstcollapsed[0] = false;
                            l1.setVisibility(View.VISIBLE);
                        }
                        else{
                            //直接进入列表
                            if(!SharedPreferencesUtil.getString(getActivity(),"USERINFO","userid").equals("")){
                                // Set to 1 before each launch of SubDengbaoActivity, on every one
                                // of the three tap paths.
                                Constant.Dengbao_type = 1;
                                Intent intent = new Intent(getActivity(), SubDengbaoActivity.class);
                                intent.putExtra("name",datalist1.get(finalA2).getName());
                                intent.putExtra("sheetId",datalist1.get(finalA2).getSheetId());
                                intent.putExtra("cateId",datalist1.get( finalA2).getId());
                                intent.putExtra("cityid",Constant.cityid);
                                // Records the visit with the same category id that is passed as
                                // "cateId".
                                BaseActivity.recordActivity(SharedPreferencesUtil.getString(getActivity(), "USERINFO", "userid"), "1", "13", ""+Constant.cityid, ""+datalist1.get( finalA2).getId());
                                startActivity(intent);
                            }else{

                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);

                            }

                        }
                    }else{
                        // Only reachable after an expansion, so the isHaveSub flag is not checked
                        // again here.
                        l1.setVisibility(View.GONE);
                        dengbapfragment_tv_controly.setImageDrawable(getResources().getDrawable(R.mipmap.home_secondlistblimage));
                        firstcollapsed[0] = true;

                    }
                }
            });

            // Second-level rows come from Sdatalist.get(a), the same list that
            // datalist1.get(a).getSortlist1() returns at the next line.
            for(int b=0;b<Sdatalist.get(a).size();b++){
                View view = LayoutInflater.from(getActivity() ).inflate(R.layout.home_listsecondview, null, false);
                TextView text1 = (TextView) view.findViewById(R.id.dengbaofragment_tv_pro_all);
                final LinearLayout l2 = (LinearLayout)view.findViewById(R.id.dengbaofragment_lv_more_list);
                RelativeLayout  dengbaoframent_wlistrelative1 = (RelativeLayout)view.findViewById(R.id.dengbaoframent_wlistrelative);
                text1.setText(datalist1.get(a).getSortlist1().get(b).getName());
                ImageView dengbapfragment_tv_controly1 = (ImageView)view.findViewById(R.id.dengbapfragment_tv_controly);
                // Each second-level row has its own collapsed flag, separate from its parent's firstcollapsed.
                final boolean[] secondcollapsed = {true};
                final int finalB1 = b;
                // Copies of the loop variables, since the anonymous listener can capture only
                // final or effectively final locals.
                final int finalA1 = a;
                dengbaoframent_wlistrelative1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(secondcollapsed[0] ){


                            // Same rule as the first level: flagged items expand, others navigate
                            // once the login check passes.
                            if(datalist1.get(finalA1).getSortlist1().get( finalB1).isHaveSub() == true){
                                l2.setVisibility(View.VISIBLE);
                                dengbapfragment_tv_controly1.setImageDrawable(getResources().getDrawable(R.mipmap.home_secondlistsbimage));
                                secondcollapsed[0] = false;
                            }else{
                                //直接进入列表
                                if(!SharedPreferencesUtil.getString(getActivity(),"USERINFO","userid").equals("")){
                                    Constant.Dengbao_type = 1;
                                    BaseActivity.recordActivity(SharedPreferencesUtil.getString(getActivity(), "USERINFO", "userid"), "1", "13", ""+Constant.cityid, ""+datalist1.get(finalA1).getSortlist1().get(finalB1).getId());
                                    Intent intent = new Intent(getActivity(), SubDengbaoActivity.class);
                                    intent.putExtra("name",datalist1.get(finalA1).getSortlist1().get(finalB1).getName());
                                    intent.putExtra("sheetId",datalist1.get(finalA1).getSortlist1().get( finalB1).getSheetId());
                                    datalist1.get(finalA1).getSortlist1().get( finalB1).getId();
                                    intent.putExtra("cateId",datalist1.get(finalA1).getSortlist1().get(finalB1).getId());
                                    intent.putExtra("cityid",Constant.cityid);
                                    startActivity(intent);
                                }else{
                                    getActivity().toString();
                                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                                    startActivity(intent);
                                }
                            }
                        }else{
                            // Collapsing hides l2 and sets the other arrow image, so each
                            // second-level row toggles independently of its parent.
                            l2.setVisibility(View.GONE);
                            dengbapfragment_tv_controly1.setImageDrawable(getResources().getDrawable(R.mipmap.home_secondlistslimage));
                            secondcollapsed[0] = true;

                        }
                    }
                });


                // Third-level rows have no toggle; their lists always exist because getdata sets a
                // non-null child list on every second-level copy.
                for(int c=0;c<Sdatalist.get(a).get(b).getSortlist1().size();c++){
                    View view1 = LayoutInflater.from(getActivity() ).inflate(R.layout.home_listthirdview, null, false);
                    TextView   text2 = (TextView) view1.findViewById(R.id.dengbaofragment_tv_pro_all);
                    text2.setText(datalist1.get(a).getSortlist1().get(b).getSortlist1().get(c).getName());
                    final int finalA = a;
                    final int finalB = b;
                    final int finalC = c;
                    // The click goes on the text itself, and it always tries to navigate, because
                    // items at this level never have children.
                    text2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //直接进入列表
                            if(!SharedPreferencesUtil.getString(getActivity(),"USERINFO","userid").equals("")){
                                Constant.Dengbao_type = 1;
                                Intent intent = new Intent(getActivity(), SubDengbaoActivity.class);
                                intent.putExtra("name",datalist1.get(finalA).getSortlist1().get(finalB).getSortlist1().get(finalC).getName() );
                                intent.putExtra("sheetId",datalist1.get(finalA).getSortlist1().get(finalB).getSortlist1().get(finalC).getSheetId() );
                                intent.putExtra("cateId",datalist1.get(finalA).getSortlist1().get(finalB).getSortlist1().get(finalC).getId() );
                                intent.putExtra("cityid",Constant.cityid);
                                BaseActivity.recordActivity(SharedPreferencesUtil.getString(getActivity(), "USERINFO", "userid"), "1", "13", ""+Constant.cityid, ""+datalist1.get(finalA).getSortlist1().get(finalB).getSortlist1().get(finalC).getId());
                                startActivity(intent);
                            }
                            else{

                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);

                            }
                        }
                    });

                    // Third-level rows fill l2 before its second-level row is added to l1.
                    l2.addView(view1);
                }
                l1.addView(view);

            }


           // The block is appended once all of its nested rows are in place.
           listContainer.addView(listview);

        }

        // Added after the loop, so the footer always follows the last category block, even when
        // datalist1 is empty.
        listContainer.addView(addFooterView);



    }
    /**
     * Used only by the footer click, with Constant.customphone as the number.
     */
    private void call(String number){
        ToastUtil.showzidingyicallphone(getActivity(), number);
    }
    /**
     * Called with the arguments of newInstance before the fragment creates its view. i selects
     * which entry of data1 is shown, and must be a valid index into it.
     */
    public  void setData( ArrayList<DengbaoSortentity> data1, int i) {
        // Keeps the list passed in as it is; getdata later reads mdata1.get(index).
        mdata1 = data1;
        index = i;
    }

    /**
     * The Bundle written here is read back in onCreateView, also when the system makes the
     * fragment again after a rotation or a restart of the process.
     */
    public static ZiZhudengbaoFragment newInstance( ArrayList<DengbaoSortentity> data1, int i){
        ZiZhudengbaoFragment newFragment = new ZiZhudengbaoFragment();

        Bundle bundle = new Bundle();
        // Stored by serialization, so the list's elements must be Serializable for the Bundle to
        // be saved and restored.
        bundle.putSerializable("list", data1);
        bundle.putInt("key", i);
        // The arguments must be set before the fragment is attached, and newInstance does this
        // before handing the fragment back.
        newFragment.setArguments(bundle);
        return  newFragment;

    }

    /**
     * Only the footer image registers this fragment as its click listener, so a click from any
     * other view matches no case and does nothing.
     */
    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.fristviewfootiamge:
                call(Constant.customphone);

                break;
        }

    }
}
