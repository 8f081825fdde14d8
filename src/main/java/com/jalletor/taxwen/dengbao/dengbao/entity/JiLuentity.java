/*
 * Holds one order of the order list. Every field but paystatus is a String, so numbers and dates
 * arrive as text and callers parse them: a realprice of "1250" in hundredths shows as 12.50. The
 * class does not implement Serializable, so it cannot go into an Intent as a Serializable extra.
 * The setters store values unchecked, and nulls pass through to whatever displays them.
 */
package com.jalletor.taxwen.dengbao.dengbao.entity;

/**
 * One row of the order list (OrderFragment, DengBao_Jilu_Adapter): state is the order's status code, time its real date, title its category name, name its paper name, realprice in hundredths.
 */
public class JiLuentity {
    /**
     * Kept as text; no format is enforced here.
     */
    private String pid;
    private String state;
    private String time;
    private String title;
    private String image;
    /**
     * Text holding an amount in hundredths: "1250" is 12.50, and callers must divide by 100.
     */
    private String realprice;
    private String expectDate;
    private String stringStatus;
    private String dengbaotitle;
    private String content;
    private String name;
    /**
     * The only int field; it defaults to 0 when the reply leaves it out.
     */
    private int paystatus;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getRealprice() {
        return realprice;
    }

    public void setRealprice(String realprice) {
        this.realprice = realprice;
    }

    public String getExpectDate() {
        return expectDate;
    }

    public void setExpectDate(String expectDate) {
        this.expectDate = expectDate;
    }

    public String getStringStatus() {
        return stringStatus;
    }

    public void setStringStatus(String stringStatus) {
        this.stringStatus = stringStatus;
    }

    public String getDengbaotitle() {
        return dengbaotitle;
    }

    public void setDengbaotitle(String dengbaotitle) {
        this.dengbaotitle = dengbaotitle;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPaystatus() {
        return paystatus;
    }

    public void setPaystatus(int paystatus) {
        this.paystatus = paystatus;
    }
}
