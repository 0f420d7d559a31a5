/*
 * Platform hooks run at startup; the boolean ones report whether a restart is needed.
 */
package com.zoho.agent.system.starter;

abstract class StarterPreCheck {

	boolean needRestart = false;

	abstract boolean updateHeapMemory();

	abstract boolean moveConfFiles();

	abstract void moveConfCacertsFile();
}
