/*
 * Same question bean as the non-suffixed variant, with an added read flag that setQid loads from
 * ReadCache. addr, sort and showtime are each derived once, by the second setter of their pair,
 * and only when the partner is non-null and the field is still null. Setting a derived field
 * directly beforehand stops it being derived. The read flag depends on call order: whichever of
 * setQid and setRead runs last decides it.
 */
package com.renlalia.lawyerassistant.entity;

import com.renlalia.aframe.util.StringUtils;
import com.renlalia.lawyerassistant.database.ReadCache;

import java.io.Serializable;

public class UrgenQuestion1 implements Serializable {
	private static final long serialVersionUID = 13L;

	private String qid;// 问题id
	private String uid;
	private String province;
	private String city;
	private String sort1;
	private String sort2;

	private String answertime;
	private String asktime;
	private String supplement;
	private String sort;
	private String addr;
	private String showtime;
	/**
	 * Stays false until setQid or setRead assigns it.
	 */
	private boolean read;

	public String getQid() {
		return qid;
	}

	public void setQid(String qid) {
		this.qid = qid;
		// Queries ReadCache on every setQid call, replacing any value given earlier through
		// setRead; call setRead afterwards to override the cached state.
		this.read = ReadCache.create().isFLPubRead(qid);
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
		// Derivation waits until both sides have been offered. Example: setCity("B") then
		// setProvince("A") gives "A-B", since province always comes first in the joined form.
		if (addr == null && city != null) {
			if (StringUtils.nullToEmpty(province).length() > 0
					&& StringUtils.nullToEmpty(city).length() > 0) {
				addr = new StringBuilder(String.valueOf(province)).append("-").append(city)
						.toString();
			} else {
				addr = StringUtils.nullToEmpty(province).length() > 0 ? province : city;
			}
		}
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
		if (addr == null && province != null) {
			if (StringUtils.nullToEmpty(city).length() > 0
					&& StringUtils.nullToEmpty(province).length() > 0) {
				addr = new StringBuilder(String.valueOf(province)).append("-").append(city)
						.toString();
			} else {
				addr = StringUtils.nullToEmpty(city).length() > 0 ? city : province;
			}
		}
	}

	public String getSort1() {
		return sort1;
	}

	public void setSort1(String sort1) {
		this.sort1 = sort1;
		// When one side is empty the other is used alone, e.g. sort1 "" with sort2 "Y" gives "Y";
		// a later setSort1 call cannot change it.
		if (sort == null && sort2 != null) {
			if (StringUtils.nullToEmpty(sort1).length() > 0
					&& StringUtils.nullToEmpty(sort2).length() > 0) {
				sort = new StringBuilder(String.valueOf(sort1)).append("-").append(sort2)
						.toString();
			} else {
				sort = StringUtils.nullToEmpty(sort1).length() > 0 ? sort1 : sort2;
			}
		}
	}

	public String getSort2() {
		return sort2;
	}

	public void setSort2(String sort2) {
		this.sort2 = sort2;
		if (sort == null && sort1 != null) {
			if (StringUtils.nullToEmpty(sort2).length() > 0
					&& StringUtils.nullToEmpty(sort1).length() > 0) {
				sort = new StringBuilder(String.valueOf(sort1)).append("-").append(sort2)
						.toString();
			} else {
				sort = StringUtils.nullToEmpty(sort2).length() > 0 ? sort2 : sort1;
			}
		}
	}

	public String getAnswertime() {
		return answertime;
	}

	public void setAnswertime(String answertime) {
		this.answertime = answertime;
		if (showtime == null && asktime != null) {
			// The larger parsed time is formatted into showtime; on equal values the time set
			// earlier wins, here asktime.
			if (StringUtils.parseTime(answertime) > StringUtils.parseTime(asktime)) {
				showtime = StringUtils.formatTime(answertime);
			} else {
				showtime = StringUtils.formatTime(asktime);
			}
		}
	}

	public String getAsktime() {
		return asktime;
	}

	public void setAsktime(String asktime) {
		this.asktime = asktime;
		if (showtime == null && answertime != null) {
			if (StringUtils.parseTime(asktime) > StringUtils.parseTime(answertime)) {
				showtime = StringUtils.formatTime(asktime);
			} else {
				showtime = StringUtils.formatTime(answertime);
			}
		}
	}

	public String getSupplement() {
		return supplement;
	}

	public void setSupplement(String supplement) {
		this.supplement = supplement;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getShowtime() {
		return showtime;
	}

	public void setShowtime(String showtime) {
		this.showtime = showtime;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

}
