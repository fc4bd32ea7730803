/*
 * Callback receiving the overall video index of a clicked grid cell.
 */
package evnefen.com.tel.adapter;

public interface OnItemClickListener
{

	public abstract void onItemClick(int position);
}
