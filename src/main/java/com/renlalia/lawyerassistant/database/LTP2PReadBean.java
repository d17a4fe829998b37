/*
 * Same shape as FLP2PReadBean but stored in wy_ltp2pread_cache, so the two sets of read marks are
 * kept apart.
 */
package com.renlalia.lawyerassistant.database;

import com.renlalia.aframe.database.annotate.Id;
import com.renlalia.aframe.database.annotate.Table;

/**
 * One row per one-to-one consultation marked read, keyed by its question id. id is the table's primary
 * key.
 */
@Table(name = "wy_ltp2pread_cache")
public class LTP2PReadBean {

	public String getQid() {
		return qid;
	}


	public void setQid(String qid) {
		this.qid = qid;
	}
	
	@Id(column = "id")
	private int id;
	
	String qid;
	

}
