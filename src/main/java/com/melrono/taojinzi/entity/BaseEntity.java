package com.melrono.taojinzi.entity;

import java.io.Serializable;
import java.util.List;

/** One dataset entry of a reply: {name, entity:[rows]}. */
public class BaseEntity<T> implements Serializable {
	private static final long serialVersionUID = 1L;
	public String name;
	public List<T> entity;

	public String getName() {
		return name;
	}

	@SuppressWarnings("rawtypes")
	public List getEntity() {
		return entity;
	}
}
