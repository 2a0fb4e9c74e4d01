/*
 * Placeholder ConfigModel subclass whose load and save do nothing and which reports hot reload as
 * unsupported.
 */
package com.ixrotor.console.model;

public class ScheduleConfigModel extends ConfigModel {
	public void hotReload() {
		
	}

	public boolean isSupportHotReload() {
		return false;
	}

	public void doLoad() {
		
		
	}

	public void doSave(boolean isForceSave) {
	
		
	}

}
