/*
 * Holds an integer tag with an optional payload; setTag clears the payload.
 */
package unnamed;

public final class Tagged {
	public int tag;
	public Object data;

	public final void set(final int tag, final Object data) {
		this.tag = tag;
		this.data = data;
	}
	
	public final void setTag(final int tag) {
		this.tag = tag;
		data = null;
	}
}
