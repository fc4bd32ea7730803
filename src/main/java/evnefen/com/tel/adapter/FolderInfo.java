/*
 * Row data for FolderAdapter: display name and lookup path.
 */
package evnefen.com.tel.adapter;

public final class FolderInfo
{

	public String folderName;
	public String path;

	public FolderInfo()
	{
	}
}
