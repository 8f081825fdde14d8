/*
 * Static entry points for the app's local cache. Each method builds a new DAO from the caller's
 * Context, forwards its arguments, and returns the DAO's result unchanged. DBService keeps no
 * fields of its own, so any shared state lives in what the DAOs open. GzhDao handles chats, gzh
 * items, history, messages, comment counts, calendar items and both search-key sets. CustomGzhDao
 * handles custom messages and viewed status. DocumentDao, BannerImgDao, TagImgMsgDao and
 * ShangchengDao handle documents, banners, tag messages and the shop cache.
 */
package com.jalletor.taxwen.dengbao.dengbao.db;

import android.content.Context;

import com.jalletor.taxwen.dengbao.dengbao.entity.CalendarItem;
import com.jalletor.taxwen.dengbao.dengbao.entity.ChatInfo;
import com.jalletor.taxwen.dengbao.dengbao.entity.DocumentItem;
import com.jalletor.taxwen.dengbao.dengbao.entity.GridViewItem;
import com.jalletor.taxwen.dengbao.dengbao.entity.GzhMsgItem;
import com.jalletor.taxwen.dengbao.dengbao.entity.SearchKey;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * No DAO object is kept between calls; each call constructs its own.
 */
public class DBService {

	/**
	 * The log line prints after savechat returns, so it only shows that the call did not throw.
	 */
	public static void saveChatInfo(Context context, ChatInfo yh_chat
	) {
		GzhDao gzhdao = new GzhDao(context);
		gzhdao.savechat(yh_chat);
		System.out.println("******************************保存一条聊天的消息*****************************");
	}

	/**
	 * The normal and wuzheng deletes go through two separate GzhDao methods, and deleteChatInfo
	 * below uses a third one, deletechat.
	 */
	public static void deleteChatmessagenormal(Context context, ChatInfo yh_chat
	) {
		GzhDao gzhdao = new GzhDao(context);
		gzhdao.deleteChatmessagenormal(yh_chat);
	}

	public static void deleteChatmessagewz(Context context, ChatInfo yh_chat
	) {
		GzhDao gzhdao = new GzhDao(context);
		gzhdao.deleteChatmessagewz(yh_chat);
	}
	public static void deleteChatInfo(Context context, ChatInfo yh_chat
	) {
		GzhDao gzhdao = new GzhDao(context);
		gzhdao.deletechat(yh_chat);

	}
    /**
     * The empty list created first is replaced by the DAO's result, so callers get exactly what
     * getchatInfo returns. page is passed through untouched, and its meaning is defined by the
     * DAO.
     */
    public static LinkedList<ChatInfo> getChatInfo(Context context, String yh_userid,String kf_userid,int page
    ) {
        LinkedList<ChatInfo> gzhlist = new LinkedList<ChatInfo>();
        GzhDao gzhdao = new GzhDao(context);
        gzhlist = gzhdao.getchatInfo(yh_userid,kf_userid,page);
        System.out.println("******************************获取数据库的聊天消息*****************************");
        return gzhlist;
    }
	/**
	 * The result is printed by string concatenation, so a null from the DAO prints as "null" and
	 * is still returned as null.
	 */
	public static String getlatestchat(Context context, String yh_userid,String kf_userid
	) {
		GzhDao gzhdao = new GzhDao(context);
		String intochatcontent = gzhdao.getlatestchat(yh_userid, kf_userid);
		System.out.println("获取最近的一条聊天消息***********************************************************"+intochatcontent);
		return intochatcontent;
	}
	/**
	 * Same pattern as getlatestchat, but for the time string returned by getlatesttime.
	 */
	public static String getlatesttime(Context context, String yh_userid,String kf_userid
	) {
		GzhDao gzhdao = new GzhDao(context);
		String time = gzhdao.getlatesttime(yh_userid, kf_userid);
		System.out.println("获取最近的一条聊天消息的时间***********************************************************"+time);
		return time;
	}


	/**
	 * The wuzheng variants use their own DAO methods, savechat_wuzheng and getchatInfo_wuzheng,
	 * instead of the plain chat ones.
	 */
	public static void saveChatInfo_wuzheng(Context context, ChatInfo yh_chat
	) {
		GzhDao gzhdao = new GzhDao(context);
		gzhdao.savechat_wuzheng(yh_chat);
		System.out.println("******************************保存一条聊天的消息*****************************");
	}
	/**
	 * As in getChatInfo, the initial empty list is discarded, and the DAO's list for the given
	 * page is returned as is.
	 */
	public static LinkedList<ChatInfo> getChatInfo_wuzheng(Context context, String yh_userid,String kf_userid,int page
	) {
		LinkedList<ChatInfo> gzhlist = new LinkedList<ChatInfo>();
		GzhDao gzhdao = new GzhDao(context);
		gzhlist = gzhdao.getchatInfo_wuzheng(yh_userid,kf_userid,page);
		System.out.println("******************************获取数据库的聊天消息*****************************");
		return gzhlist;
	}
	/**
	 * Saves a chat-list entry through savechatlist. getChatList reads the entries back by
	 * yh_userid alone, with no kf_userid.
	 */
	public static void saveChatList(Context context, ChatInfo yh_chatrelation
	) {
		GzhDao gzhdao = new GzhDao(context);
		gzhdao.savechatlist(yh_chatrelation);
	}
	public static LinkedList<ChatInfo> getChatList(Context context, String yh_userid
	) {
		LinkedList<ChatInfo> gzhlist = new LinkedList<ChatInfo>();
		GzhDao gzhdao = new GzhDao(context);
		gzhlist = gzhdao.getchatlist(yh_userid);
		return gzhlist;
	}
	/**
	 * Browsing history has three calls: save one item, delete everything with no filter, and read
	 * everything back.
	 */
	public static void saveGZHliulanlishi(Context context, GzhMsgItem item) {
		GzhDao gzhdao = new GzhDao(context);
		gzhdao.saveGzhlishi(item);
	}
	public static void delGZHliulanlishi(Context context){
		GzhDao gzhdao = new GzhDao(context);
		gzhdao.delItemlishi();
	}
	public static List<GzhMsgItem> getGZHliulanlishi(Context context) {
		List<GzhMsgItem> gzhlist = new ArrayList<GzhMsgItem>();
		GzhDao gzhdao = new GzhDao(context);
		gzhlist = gzhdao.getGZHlishi();
		return gzhlist;
	}

	/**
	 * The whole list goes to the DAO in one call; this method does not loop over it.
	 */
	public static void delchuangjiandeGZH(Context context,List<GridViewItem> items){
		GzhDao gzhdao = new GzhDao(context);
		gzhdao.delchuangjiandeGZH(items);
	}
	public static void saveGZH(Context context, GridViewItem item) {
		GzhDao gzhdao = new GzhDao(context);
		gzhdao.saveGzh(item);
	}

	public static void delGZH(Context context, GridViewItem item) {
		GzhDao gzhdao = new GzhDao(context);
		gzhdao.delItem(item);
	}

	public static List<GridViewItem> getGZHFromLocal(Context context) {
		List<GridViewItem> gzhlist = new ArrayList<GridViewItem>();
		GzhDao gzhdao = new GzhDao(context);
		gzhlist = gzhdao.getGZHs();
		return gzhlist;
	}

	/**
	 * Looks up a single item by openid. What comes back when nothing matches is decided by
	 * GzhDao.getGZHByOpenID.
	 */
	public static GridViewItem getGZHByOpenID(Context context, String openid) {
		GzhDao gzhdao = new GzhDao(context);
		return gzhdao.getGZHByOpenID(openid);
	}

	public static void updateGZH(Context context, GridViewItem item) {
		GzhDao gzhdao = new GzhDao(context);
		gzhdao.updateGZH(item);
	}

	/**
	 * Message caches are keyed by openid. saveGZHMsg and saveCustomGZHMsg keep that key but write
	 * through different DAOs.
	 */
	public static void saveGZHMsg(Context context, String openid,
	                              List<GzhMsgItem> data) {
		GzhDao gzhdao = new GzhDao(context);
		gzhdao.saveGZHMsg(openid, data);
	}

	public static List<GzhMsgItem> getGZHMsg(Context context, String openid) {
		GzhDao gzhdao = new GzhDao(context);
		return gzhdao.getGZHMsg(openid);
	}

	/**
	 * The parameter is a url, and the status written is always the fixed value 1.
	 * setCustomGZHMsgStatus below takes an id instead.
	 */
	public static void setGZHMsgStatus(Context context, String url) {
		GzhDao gzhdao = new GzhDao(context);
		gzhdao.setGZHMsgStatus(url, 1);
	}

	/**
	 * Takes no openid, unlike deletehuancunGZHMsg and deletehuancunCustomGZHMsg, which pass one to
	 * the DAO.
	 */
	public static void delGZHMsg(Context context) {
		GzhDao gzhdao = new GzhDao(context);
		gzhdao.deleteGZHMsg();
	}
	public static void deletehuancunGZHMsg(Context context,String openid) {
		GzhDao gzhdao = new GzhDao(context);
		gzhdao.deletehuancunGZHMsg(openid);
	}
	public static void deletehuancunCustomGZHMsg(Context context,String openid) {
		GzhDao gzhdao = new GzhDao(context);
		gzhdao.deletehuancunCustomGZHMsg(openid);
	}
	public static void saveCustomGZHMsg(Context context, String openid,
	                                    List<GzhMsgItem> data) {
		// The custom message methods use CustomGzhDao, while the non-custom ones use GzhDao.
		CustomGzhDao gzhdao = new CustomGzhDao(context);
		gzhdao.saveGZHMsg(openid, data);
	}

	public static List<GzhMsgItem> getCustomGZHMsg(Context context, String openid) {
		CustomGzhDao gzhdao =new CustomGzhDao(context);
		return gzhdao.getGZHMsg(openid);
	}

	/**
	 * Writes status 1 for the given id through CustomGzhDao.
	 */
	public static void setCustomGZHMsgStatus(Context context, String id) {
		CustomGzhDao gzhdao = new CustomGzhDao(context);
		gzhdao.setGZHMsgStatus(id, 1);
	}

	public static void delCustomGZHMsg(Context context) {
		CustomGzhDao gzhdao = new CustomGzhDao(context);
		gzhdao.deleteGZHMsg();
	}

	/**
	 * The DAO receives type first and doid second, in the same order as here.
	 */
	public static void addGZHMsgcommcount(Context context,int type, String doid) {
		GzhDao gzhdao = new GzhDao(context);
		gzhdao.addGZHMsgCommCount(type, doid);
	}

	public static int getGZHMsgcommcount(Context context, String doid) {
		GzhDao gzhdao = new GzhDao(context);
		return gzhdao.getGZHMsgCommCount(doid);
	}
	/**
	 * Reads the custom comment count through GzhDao.getCustomGZHMsgCommCount, not through
	 * CustomGzhDao.
	 */
	public static int getCustomGZHMsgcommcount(Context context, String doid) {
		GzhDao gzhdao = new GzhDao(context);
		return gzhdao.getCustomGZHMsgCommCount(doid);
	}

	/**
	 * Document methods all go through DocumentDao. setDocumentStatus always writes 1, and
	 * delAllDocs takes no filter.
	 */
	public static void saveDocs(Context context, List<DocumentItem> data) {
		DocumentDao doc = new DocumentDao(context);
		doc.saveDocs(data);
	}

	public static List<DocumentItem> getDocs(Context context) {
		DocumentDao doc = new DocumentDao(context);
		return doc.getDocs();
	}

	public static DocumentItem getDocsByID(Context context, String id) {
		DocumentDao doc = new DocumentDao(context);
		return doc.getDocByID(id);
	}

	public static void setDocumentStatus(Context context, String id) {
		DocumentDao doc = new DocumentDao(context);
		doc.setDocStatus(id, 1);
	}

	public static void delAllDocs(Context context) {
		DocumentDao doc = new DocumentDao(context);
		doc.delAllDocs();
	}

	/**
	 * saveBanner hands over one item, and saveBanners2 hands the whole list to saveBannerImg2.
	 */
	public static void saveBanner(Context context, GzhMsgItem item) {
		BannerImgDao bannerimg = new BannerImgDao(context);
		bannerimg.saveBannerImg(item);
	}
	public static void saveBanners2(Context context, List<GzhMsgItem> baners) {
		BannerImgDao bannerimg = new BannerImgDao(context);
		bannerimg.saveBannerImg2(baners);
	}
	public static List<GzhMsgItem> getBanners(Context context) {
		BannerImgDao bannerimg = new BannerImgDao(context);
		return bannerimg.getBanners();
	}
	public static void updateBanner(Context context, GzhMsgItem item) {
		BannerImgDao bannerimg = new BannerImgDao(context);
		bannerimg.updateBanner(item);
	}
	/**
	 * Two overloads chosen by the static type of img: byte[] or String. A literal null as the
	 * third argument matches both and does not compile, so it must be cast to pick one.
	 */
	public static void updateBannerImg(Context context,String imgUrl, byte[] img) {
		BannerImgDao bannerimg = new BannerImgDao(context);
		bannerimg.updateBannerImg(imgUrl, img);
	}
	public static void updateBannerImg(Context context,String imgUrl, String img) {
		BannerImgDao bannerimg = new BannerImgDao(context);
		bannerimg.updateBannerImg(imgUrl, img);
	}
	public static GzhMsgItem getBannerItemById(Context context, String id) {
		BannerImgDao bannerimg = new BannerImgDao(context);
		return bannerimg.getBannerItemByID(id);
	}
	/**
	 * delNoDisplayImg and delDisplayImg both pass the same list shape to different BannerImgDao
	 * methods. delBannerImg takes no list.
	 */
	public static void delNoDisplayImg(Context context, List<GzhMsgItem> baners){
		BannerImgDao bannerimg = new BannerImgDao(context);
		bannerimg.delNoDisplayBannerImg(baners);
	}
	public static void delDisplayImg(Context context, List<GzhMsgItem> baners){
		BannerImgDao bannerimg = new BannerImgDao(context);
		bannerimg.delDisplayBannerImg(baners);
	}
	public static void delBannerImg(Context context){
		BannerImgDao bannerimg = new BannerImgDao(context);
		bannerimg.delBannerImg();
	}
	public static void deletehuancunTagImgMsg(Context context,String banid) {
		TagImgMsgDao gzhdao = new TagImgMsgDao(context);
		gzhdao.deletehuancunTagImgMsg(banid);
	}
	/**
	 * TagImgMsgDao receives the list first and banid second, the reverse of this method's
	 * parameter order.
	 */
	public static void saveTagImgMsg(Context context,String banid, List<GzhMsgItem> data) {
		TagImgMsgDao tagmsg =new TagImgMsgDao(context);
		tagmsg.saveTagImgMsg(data, banid);
	}
	public static List<GzhMsgItem> getTagImgMsgList(Context context, String banid) {
		TagImgMsgDao tagmsg =new TagImgMsgDao(context);
		return  tagmsg.getTagImgMsg(banid);
	}
	/**
	 * Marks the tag message with the fixed status 1.
	 */
	public static void setTagImgMsgStatus(Context context,String id) {
		TagImgMsgDao tagmsg = new TagImgMsgDao(context);
		tagmsg.setTagImgMsgStatus(id, 1);
	}
	public static void delTagImgMsg(Context context) {
		TagImgMsgDao tagmsg = new TagImgMsgDao(context);
		tagmsg.deleteTagImgMsg();
	}
	/**
	 * saveChakanStatus writes whatever status the caller gives. setChakanStatus always writes 1,
	 * and getChakanStatus returns the DAO's int.
	 */
	public static void saveChakanStatus(Context context, String id,int status) {
		CustomGzhDao cgzh = new CustomGzhDao(context);
		cgzh.saveChakanStatus(id, status);
	}
	public static int getChakanStatus(Context context, String id) {
		CustomGzhDao cgzh = new CustomGzhDao(context);
		return cgzh.getChakanStatus(id);
	}
	public static void setChakanStatus(Context context, String id) {
		CustomGzhDao cgzh = new CustomGzhDao(context);
		cgzh.setChakanStatus(id, 1);
	}


	/*
	商城缓存
	 */
	public static void savemaster(Context context,String city,List<GzhMsgItem> data) {
		// ShangchengDao receives the data list first and the city second, the reverse of this
		// method's parameters. The same holds for saverecommend and saveproducts.
		ShangchengDao s_dao = new ShangchengDao(context);
		 s_dao.savemaster(data, city);
	}
	public static void saverecommend(Context context,String city,List<GzhMsgItem> data) {
		ShangchengDao s_dao = new ShangchengDao(context);
		 s_dao.saverecommend(data, city);
	}
	public static void saveproducts(Context context,String city,List<GzhMsgItem> data) {
		ShangchengDao s_dao = new ShangchengDao(context);
		 s_dao.saveproducts(data, city);
	}
	/**
	 * Each of the three shop caches (master, recommend, products) is read and deleted by city
	 * through its own ShangchengDao method.
	 */
	public static List<GzhMsgItem> getmaster(Context context,String city) {
		ShangchengDao s_dao = new ShangchengDao(context);
		return s_dao.getmaster(city);
	}
	public static List<GzhMsgItem> getrecommend(Context context,String city) {
		ShangchengDao s_dao = new ShangchengDao(context);
		return s_dao.getrecommend(city);
	}
	public static List<GzhMsgItem> getproducts(Context context,String city) {
		ShangchengDao s_dao = new ShangchengDao(context);
		return s_dao.getproducts(city);
	}





	public static void delmaster(Context context,String city) {
		ShangchengDao s_dao = new ShangchengDao(context);
		s_dao.delmaster(city);
	}

	public static void delrecommend(Context context,String city) {
		ShangchengDao s_dao = new ShangchengDao(context);
		s_dao.delrecommend(city);
	}
	public static void delproducts(Context context,String city) {
		ShangchengDao s_dao = new ShangchengDao(context);
		s_dao.delproducts(city);
	}

	/**
	 * Calendar items are saved through GzhDao.saveGuoshuiItem and read back filtered by year and
	 * title.
	 */
	public static void saveCalendarItem(Context context, CalendarItem item) {
		GzhDao cgzh = new GzhDao(context);
		cgzh.saveGuoshuiItem(item);
	}
	public static List<CalendarItem> getCalendarItem(Context context,String year,String title) {
		GzhDao cgzh = new GzhDao(context);
		return cgzh.getCalendars(year, title);
	}


	/**
	 * The plain search keys have save, get-all and delete-all, each through its own GzhDao method.
	 */
	public static void savesearchkey(Context context, SearchKey item) {
		GzhDao cgzh = new GzhDao(context);
		cgzh.savesearchkey(item);
	}

	public static List<SearchKey> getsearchkeys(Context context) {
		GzhDao cgzh = new GzhDao(context);
		return cgzh.getsearchkey();
	}
	public static void deletesearchkeys(Context context) {
		GzhDao cgzh = new GzhDao(context);
		cgzh.deletesearchkey();
	}



	/**
	 * Search keys for the fuwu search are kept through a separate set of GzhDao methods. The log
	 * line prints after the save returns.
	 */
	public static void savefuwusearchkey(Context context, SearchKey item) {
		GzhDao cgzh = new GzhDao(context);
		cgzh.savefuwusearchkey(item);
		System.out.println("------------------savefuwusearchkey----------------");
	}

	public static List<SearchKey> getfuwusearchkeys(Context context) {
		GzhDao cgzh = new GzhDao(context);
		return cgzh.getfuwusearchkey();
	}
	public static void deletefuwusearchkeys(Context context) {
		GzhDao cgzh = new GzhDao(context);
		cgzh.deletefuwusearchkey();
	}
}
