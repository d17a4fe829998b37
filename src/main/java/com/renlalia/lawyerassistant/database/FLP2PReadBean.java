/*
 * Maps rows of wy_flp2pread_cache through the aframe @Table and @Id annotations; only qid has
 * accessors, and id is the column the annotation marks as the key.
 */
package com.renlalia.lawyerassistant.database;

import com.renlalia.aframe.database.annotate.Id;
import com.renlalia.aframe.database.annotate.Table;

/**
 * One row per one-to-one consultation marked read, keyed by its answer id (repid). id is the table's primary
 * key.
 */
@Table(name = "wy_flp2pread_cache")
public class FLP2PReadBean {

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
