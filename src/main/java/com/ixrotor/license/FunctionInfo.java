/*
 * Holds a short function id and its display name, fixed at construction and read through getID and
 * getName.
 */
package com.ixrotor.license;

/**
 * 许可中的一项功能
 */
public class FunctionInfo {
	private short id;
	private String name;

	public FunctionInfo(short id, String name) {
		this.id = id;
		this.name = name;
	}

	public short getID() {
		return id;
	}

	public String getName() {
		return name;
	}
}
