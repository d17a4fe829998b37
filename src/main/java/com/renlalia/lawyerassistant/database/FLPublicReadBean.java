/*
 * Database row in table wy_flpubread_cache, holding one qid that ReadCache has recorded as read,
 * keyed by an integer id.
 */
package com.renlalia.lawyerassistant.database;

import com.renlalia.aframe.database.annotate.Id;
import com.renlalia.aframe.database.annotate.Table;

@Table(name = "wy_flpubread_cache")
public class FLPublicReadBean {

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
