/*
 * Bounds a repeat-until-no-change loop. beginLoop clears changed, setChanged marks the pass, and
 * incrementLoop returns true only if the pass changed something and the count is still at most
 * maxLoop.
 */
package com.midadex.framework.code;

public class LoopControl {
	private final int maxLoop;
	private int loopCount = 0;
	boolean changed = false;
	

	public int getLoopCount() {
		return loopCount;
	}

	public int getMaxLoop() {
		return maxLoop;
	}

	public LoopControl(int maxLoop) {
		this.maxLoop = maxLoop;

	}

	public void setChanged() {
		this.changed = true;
	}

	
	public boolean incrementLoop() {
		++loopCount;
		if (loopCount > maxLoop) {
			return false;
		}
		return changed;
	}

	public void beginLoop() {
		changed = false;
	}

	public boolean isChanged() {
		return changed;
	}

}
