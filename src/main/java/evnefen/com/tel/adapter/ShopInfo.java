/*
 * Plain data record for one shop entry, with public fields filled by the caller. The constructor
 * creates every list and map, so no collection field starts null. Headers added through
 * putPrivateHeader go to a private map that this class offers no getter for.
 */
package evnefen.com.tel.adapter;

import java.util.ArrayList;
import java.util.HashMap;

public final class ShopInfo
{

	public String itemId;
	public String type;
	public String name;
	public String description;
	public String icon;
	public int count;
	public String size;
	public ArrayList banners;
	public ArrayList<String> subItems;
	public ArrayList<String> links;
	public HashMap<String, String> headers;
	public String url;
	public String version;
	public String packageName;
	private HashMap privateHeaders;
	public ArrayList<String> extras;
	public ArrayList<String> recomTitles;

	public ShopInfo()
	{
		banners = new ArrayList();
		subItems = new ArrayList();
		links = new ArrayList();
		extras = new ArrayList();
		recomTitles = new ArrayList<String>();
		headers = new HashMap();
		privateHeaders = new HashMap();
	}

	public final void putHeader(String name, String value)
	{
		// A repeated name overwrites its earlier value, since HashMap keeps one value per key.
		headers.put(name, value);
	}

	public final void putPrivateHeader(String name, String value)
	{
		privateHeaders.put(name, value);
	}
}
