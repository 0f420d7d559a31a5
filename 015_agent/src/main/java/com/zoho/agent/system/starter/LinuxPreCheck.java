/*
 * Linux variant of the startup pre-checks, where every step does nothing and no restart is
 * requested.
 */
package com.zoho.agent.system.starter;

class LinuxPreCheck extends StarterPreCheck {

	@Override
	boolean updateHeapMemory() {
		return false;
	}

	@Override
	boolean moveConfFiles() {
		return false;
	}

	@Override
	void moveConfCacertsFile() {
	}
}
