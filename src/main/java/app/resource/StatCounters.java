/*
 * Serializable holder of three integer counters, each starting at zero.
 */
package app.resource;

import java.io.Serializable;

public final class StatCounters implements Serializable
{
	public int hitCount;
	public int missCount;
	public int totalCount;
}
