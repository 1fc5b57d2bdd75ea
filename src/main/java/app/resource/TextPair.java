/*
 * Serializable pair of strings that both start empty rather than null.
 */
package app.resource;

import java.io.Serializable;

public final class TextPair implements Serializable
{
	public String title;
	public String subtitle;

	public TextPair()
	{
		super();
		title = "";
		subtitle = "";
	}
}
