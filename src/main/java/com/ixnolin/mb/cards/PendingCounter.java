/*
 * Counts loads still pending for a Waiting screen; isIdle is true only at zero, and a count below
 * zero also reads as busy.
 */
package com.ixnolin.mb.cards;

final class PendingCounter
{

	final Waiting waiting;
	private int count;

	public PendingCounter(Waiting waiting1)
	{
		waiting = waiting1;
		count = 0;
	}

	public final void increment()
	{
		count++;
	}

	public final void decrement()
	{
		count--;
	}

	public final boolean isIdle()
	{
		return count == 0;
	}
}
