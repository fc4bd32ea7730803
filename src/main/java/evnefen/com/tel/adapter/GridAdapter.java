/*
 * Shows a flat list of VideoItem objects as list rows of three cells, so list position p covers
 * videos 3p, 3p+1 and 3p+2. getView fills each cell with a title, a download count and a thumbnail
 * fetched by ImageLoader. The loader reports back through ThumbnailCallbackImpl, which finds the
 * target ImageView in the ListView by the video index stored as its tag. Cell clicks pass that
 * index through ItemClickListener to the OnItemClickListener given to setOnItemClickListener, and
 * the list is filled by clearVideos followed by addVideo calls.
 */
package evnefen.com.tel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Vector;

import evnefen.com.tel.R;
import evnefen.com.tel.ui.FixedRelativelayout;
import evnefen.com.tel.util.ImageLoader;
import evnefen.com.tel.util.PhoneUtil;

public final class GridAdapter extends BaseAdapter
{
	private Context context;
	private List videos;
	private ImageLoader thumbLoader;
	private ThumbnailCallbackImpl thumbCallback;
	ListView listView;
	OnItemClickListener clickListener;

	public GridAdapter(Context context, ListView listView)
	{
		// Vector's add, clear and get are synchronized methods.
		videos = new Vector();
		this.listView = listView;
		this.context = context;
		thumbCallback = new ThumbnailCallbackImpl(this);
	}

	private int videoCount()
	{
		return videos.size();
	}

	public final VideoItem getVideo(int position)
	{
		return (VideoItem) videos.get(position);
	}

	public final void clearVideos()
	{
		videos.clear();
	}

	public final void addVideo(VideoItem video)
	{
		videos.add(video);
	}

	public final void setOnItemClickListener(OnItemClickListener clickListener)
	{
		this.clickListener = clickListener;
	}

	// Each row shows up to three videos
	public final int getCount()
	{
		// Rounds up, so 7 videos give 7/3 = 2 plus 1 for the remainder, 3 rows in all, while 6
		// videos give exactly 2.
		return videos.size() % 3 > 0 ? videos.size() / 3 + 1 : videos.size() / 3;
	}

	public final Object getItem(int position)
	{
		return getVideo(position);
	}

	public final long getItemId(int position)
	{
		return (long) position;
	}

	public final View getView(int position, View view, ViewGroup itemGroup)
	{
		GridViewHolder holder;
		if (view == null)
		{
			view = View.inflate(context, R.layout.layout_shop_grid_item, null);
			holder = new GridViewHolder();
			holder.position = position;

			holder.firstItem = (FixedRelativelayout) view.findViewById(R.id.first_item);
			holder.firstImage = (ImageView) view.findViewById(R.id.video_image_1);
			holder.firstName = (TextView) view.findViewById(R.id.video_text_name_1);
			holder.firstCount = (TextView) view.findViewById(R.id.video_text_count_1);

			holder.secondItem = (FixedRelativelayout) view.findViewById(R.id.second_item);
			holder.secondImage = (ImageView) view.findViewById(R.id.video_image_2);
			holder.secondName = (TextView) view.findViewById(R.id.video_text_name_2);
			holder.secondCount = (TextView) view.findViewById(R.id.video_text_count_2);

			holder.thirdItem = (FixedRelativelayout) view.findViewById(R.id.third_item);
			holder.thirdImage = (ImageView) view.findViewById(R.id.video_image_3);
			holder.thirdName = (TextView) view.findViewById(R.id.video_text_name_3);
			holder.thirdCount = (TextView) view.findViewById(R.id.video_text_count_3);

			view.setTag(holder);
		} else
		{
			holder = (GridViewHolder) view.getTag();
		}

		// A cell shows only when the list reaches its index. With 7 videos, row 2 covers indexes
		// 6, 7 and 8, so only the first cell (which needs at least 7) is shown, and the other two
		// turn INVISIBLE but keep their space.
		if (videoCount() >= position * 3 + 1)
		{
			// ThumbnailCallbackImpl finds this image by the video's overall index. A recycled row
			// gets the new index, so a late bitmap for the old index is not drawn here.
			holder.firstImage.setTag(Integer.valueOf(position * 3));
			holder.firstName.setText(getVideo(position * 3).title);
			// Only the first cell formats its count with PhoneUtil.formatCallCount. The other two
			// print the raw downloadCount followed by 次.
			String countText = PhoneUtil.formatCallCount(getVideo(position * 3).downloadCount);
			holder.firstCount.setText("下载量：" + countText);

			if (getVideo(position * 3).thumbUrl != null)
			{
				// A new loader starts for each shown cell that has a thumbnail URL, and the field
				// keeps only the latest one.
				thumbLoader = new ImageLoader(position * 3, getVideo(position * 3).thumbUrl, context, thumbCallback);
				thumbLoader.load();
			}

			holder.firstItem.setVisibility(View.VISIBLE);
			// A fresh listener on each bind carries this cell's index, which replaces the one left
			// from the row's earlier use.
			holder.firstItem.setOnClickListener(new ItemClickListener(this, itemGroup, position * 3));
		} else
		{
			holder.firstItem.setVisibility(View.INVISIBLE);
		}

		if (videoCount() >= position * 3 + 2)
		{
			holder.secondImage.setTag(Integer.valueOf(position * 3 + 1));
			holder.secondName.setText(getVideo(position * 3 + 1).title);
			holder.secondCount.setText("下载量：" + getVideo(position * 3 + 1).downloadCount + "次");

			if (getVideo(position * 3 + 1).thumbUrl != null)
			{
				thumbLoader = new ImageLoader(position * 3 + 1, getVideo(position * 3 + 1).thumbUrl, context, thumbCallback);
				thumbLoader.load();
			}

			holder.secondItem.setVisibility(View.VISIBLE);
			holder.secondItem.setOnClickListener(new ItemClickListener(this, itemGroup, position * 3 + 1));
		} else
		{
			holder.secondItem.setVisibility(View.INVISIBLE);
		}

		if (videoCount() >= position * 3 + 3)
		{
			holder.thirdImage.setTag(Integer.valueOf(position * 3 + 2));
			holder.thirdName.setText(getVideo(position * 3 + 2).title);
			holder.thirdCount.setText("下载量：" + getVideo(position * 3 + 2).downloadCount + "次");

			if (getVideo(position * 3 + 2).thumbUrl != null)
			{
				thumbLoader = new ImageLoader(position * 3 + 2, getVideo(position * 3 + 2).thumbUrl, context, thumbCallback);
				thumbLoader.load();
			}

			holder.thirdItem.setVisibility(View.VISIBLE);
			holder.thirdItem.setOnClickListener(new ItemClickListener(this, itemGroup, position * 3 + 2));
		} else
		{
			holder.thirdItem.setVisibility(View.INVISIBLE);
		}

		return view;
	}

}
