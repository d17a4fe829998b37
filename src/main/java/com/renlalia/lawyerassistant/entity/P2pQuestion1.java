/*
 * Holds a question-and-reply record with a read flag. Setting repid refreshes the flag from a
 * ReadCache lookup. showtime and type are derived once, by whichever of setInputdate and
 * setRepdate runs second while showtime is still null.
 */
package com.renlalia.lawyerassistant.entity;

import com.renlalia.aframe.util.StringUtils;
import com.renlalia.lawyerassistant.database.ReadCache;

import java.io.Serializable;

public class P2pQuestion1 implements Serializable {
	private static final long serialVersionUID = 12L;

	private String qid;
	private String addr = "未知地区"; // 咨询地区
	private String leoid;
	private String repid;
	private String repdate;
	private String repcon;
	private String inputdate;
	private String showtime;
	/**
	 * 1 means the later reply time is shown; 0 means the input time is shown.
	 */
	private int type;
	
	private String leousername;
	private String title;
	/**
	 * setRepid overwrites this flag. A value given through setRead lasts only until the next
	 * setRepid call.
	 */
	private boolean read;
	
	public String getRepdate() {
		return repdate;
	}

	public void setRepdate(String repdate) {
		this.repdate = repdate;
		// Derives only if inputdate is already set. A null showtime is the only sign that the
		// derivation has not run yet.
		if(showtime==null && inputdate != null){
			// Equal parsed times pick inputdate, giving type 0.
			if(StringUtils.parseTime(repdate) > StringUtils.parseTime(inputdate)){
				this.showtime = StringUtils.formatTime(repdate);
				this.type = 1;
			}else{
				this.showtime = StringUtils.formatTime(inputdate);
				this.type = 0;
			}
		}
	}

	public String getRepid() {
		return repid;
	}

	public void setRepid(String repid) {
		this.repid = repid;
		// Each call queries ReadCache with the new repid, so read always reflects the repid that
		// was set last.
		read = ReadCache.create().isFLP2pRead(repid);
	}

	public String getRepcon() {
		return repcon;
	}

	public void setRepcon(String repcon) {
		this.repcon = repcon;
	}

	public String getQid() {
		return qid;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		// Blank or null input resets addr to the unknown-region default.
		if(StringUtils.safeString(addr).length()>0)
			this.addr = addr;
		else
			this.addr = "未知地区";
	}

	public String getLeoid() {
		return leoid;
	}

	public void setLeoid(String leoid) {
		this.leoid = leoid;
	}

	public String getInputdate() {
		return inputdate;
	}

	public void setInputdate(String inputdate) {
		this.inputdate = inputdate;
		// Mirrors setRepdate, so the derivation works in either setter order.
		if(showtime==null && repdate != null){
			if(StringUtils.parseTime(repdate) > StringUtils.parseTime(inputdate)){
				this.showtime = StringUtils.formatTime(repdate);
				this.type = 1;
			}else{
				this.showtime = StringUtils.formatTime(inputdate);
				this.type = 0;
			}
		}
	}

	public String getShowtime() {
		return showtime;
	}

	public void setShowtime(String showtime) {
		this.showtime = showtime;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	public String getLeousername() {
		return leousername;
	}

	public void setLeousername(String leousername) {
		this.leousername = leousername;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}
}
