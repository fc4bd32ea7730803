/*
 * Shows a paged list of recommended videos fetched from the server. onCreate sets up a
 * GridAdapter, a clickable footer, a BottomScrollListener driving ShopRecomLoadMoreListener, and a
 * Handler backed by ShopRecomMessageHandler, which receives message 1. loadPage posts currentPage
 * and then increments it. parseVideoList adds the parsed items, reads totalPages from the first
 * and sends message 4. onClick handles either the refresh button or the footer, and onDestroy
 * reverses the observer registration and the static instance.
 */
package evnefen.com.tel.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.util.List;

import evnefen.com.tel.R;
import evnefen.com.tel.adapter.GridAdapter;
import evnefen.com.tel.adapter.VideoItem;
import evnefen.com.tel.scroll.BottomScrollListener;
import evnefen.com.tel.scroll.OnLoadMoreListener;
import evnefen.com.tel.util.DataDownloader;
import evnefen.com.tel.util.ErrorKeys;
import evnefen.com.tel.xml.VideoListParser;

public class ShopRecomActivity extends ThemedActivity  implements View.OnClickListener{


	ListView			    listView;
	OnLoadMoreListener      loadMoreListener;
	GridAdapter				adapter;
	private Context 		context;
	private ShopRecomDataObserver dataObserver;
	ProgressBar progressBar;
	private Handler handler;
	private VideoListParser  parser;
	public static ShopRecomActivity instance;
	private View emptyView;
	private Button refreshButton;
	String logTag="ShopRecomActivity------>";
	String videoKey="vid";
	String cidKey="cid";
	View footerView;
	ProgressBar footerProgress;
	TextView    footerText;
	public final int pageSize=1;
	public final int firstPage=1;
	public final int maxPages=4;
	/**
	 * 当前页数
	 */
	int currentPage=1;
	/**
	 * Holds the most recently parsed page and is replaced on each parse.
	 */
	private List videos=null;
	/**
	 * 服务器返回的总页数
	 */
	int totalPages=0;
	public  ShopRecomActivity() {

		// Made in the constructor, since onCreate wraps it in the BottomScrollListener.
		loadMoreListener=new ShopRecomLoadMoreListener(this);
	}
	/**
	 * 
	 * @param strXml
	 */
	@SuppressWarnings("unchecked")
	public final void parseVideoList(String strXml){

		// Null or the ErrorKeys HTTP error key skips parsing and sends no message, keeping the
		// list and totalPages as they were.
		if(strXml!=null&&!strXml.equals(ErrorKeys.HTTP_ERROR_KEY)){

			if(this.currentPage==1){
				this.adapter.clearVideos();
			}
			ByteArrayInputStream is=new ByteArrayInputStream(strXml.getBytes());
			try {
				// A null parse result adds nothing and sends no message.
				videos= parser.parse(is);
				if(videos!=null){
					for(int i=0;i<videos.size();i++){
						adapter.addVideo((VideoItem)videos.get(i));
					}
					// The total page count is carried in the totalPages field of the adapter's first
					// video, e.g. totalPages 4 allows pages 1 to 4.
					if(adapter.getCount()>0){
						VideoItem vi=adapter.getVideo(0);
						totalPages=vi.totalPages;
					}
					
					// Message 4 follows a non-null parsed page, and a parse exception once it is
					// printed.
					handler.sendEmptyMessage(4);
				}
			} catch (Exception e) {
				
				e.printStackTrace();
				handler.sendEmptyMessage(4);
			}

		}
	}

	public final void updateEmptyView() {
		if (emptyView != null && adapter != null && adapter.getCount() <= 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}


	public final void refreshAdapter(){
		// Pushes changes to the list only once the progress bar is GONE.
		if(progressBar.getVisibility()==View.GONE){
			adapter.notifyDataSetChanged();
		}
	}
	public final void loadPage(){
		// A fresh DataDownloader is made per request, all tied to the same handler.
		DataDownloader downloader=new DataDownloader(context, handler);
		String url="http://203.0.113.10:8081/videoInterface/getRecommendVideo";
		// Post-increment: with currentPage 3, page 3 is requested and currentPage becomes 4.
		String params="token=3200&currentPage="+String.valueOf(currentPage++);
		downloader.download(url, params);
	}
	

	public final void showLoadingMore(){
		footerView.setVisibility(View.VISIBLE);
		footerProgress.setVisibility(View.GONE);
		footerText.setText(R.string.loading_more);
		footerText.setVisibility(View.VISIBLE);
	}
	/**
	 * Footer visibility is left as is, so the error text appears wherever the footer already
	 * shows.
	 */
	public final void showLoadError(){
		footerProgress.setVisibility(View.GONE);
		footerText.setVisibility(View.VISIBLE);
		footerText.setText("网络加载错误，点击重新加载");	
	}
	@Override
	public void onClick(View v) {
		// Refresh resets to page 1, clears and redraws the list, hides the empty view and shows
		// the progress bar before requesting.
		if(v.equals(refreshButton)){
			currentPage=1;
			if(adapter!=null){
				adapter.clearVideos();
				adapter.notifyDataSetChanged();
			}
			progressBar.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			loadPage();
		}
		else if(v.equals(footerView)){
			// Fetches more only with items present and currentPage within totalPages: with
			// totalPages 2 and currentPage 3, nothing loads.
			if(adapter.getCount()>0&&totalPages>=currentPage){
				footerView.setVisibility(View.VISIBLE);
				footerProgress.setVisibility(View.VISIBLE);
				footerText.setText("加载中");
				footerText.setVisibility(View.VISIBLE);
				loadPage();
			}
		}



	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	    instance=this;
		
		setContentView(R.layout.layout_shop_list_activity);
		context=this;
		parser=new VideoListParser();
		Log.i(logTag, "inintView");
		listView=(ListView)findViewById(R.id.shop_list_view);
		footerView=getLayoutInflater().inflate(R.layout.view_list_no_connect, null);
		footerView.setOnClickListener(this);
		footerProgress=(ProgressBar)footerView.findViewById(R.id.footer_loading);
		footerText=(TextView)footerView.findViewById(R.id.footview_text);
		
		emptyView=(View)findViewById(R.id.prompt_layout);
		refreshButton=(Button)findViewById(R.id.store_rank_refresh);
		refreshButton.setOnClickListener(this);
		progressBar=(ProgressBar)findViewById(R.id.shop_list_progressBar);
	
		BottomScrollListener scrollListener =new BottomScrollListener(loadMoreListener);
		listView.setOnScrollListener(scrollListener);
		
		adapter=new GridAdapter(context, listView);
		// The footer precedes setAdapter, as older ListView versions require.
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		
		adapter.setOnItemClickListener(new ShopRecomItemClickListener(this));
		handler=new Handler(new ShopRecomMessageHandler(this));
		// Handled after onCreate returns, once every view above exists.
		handler.sendEmptyMessage(1);
		dataObserver=new ShopRecomDataObserver(this);
		if(adapter!=null){
			adapter.registerDataSetObserver(dataObserver);
		}
	}
	@Override
	protected void onDestroy() {
		
		// Drops the observer added in onCreate, then clears instance only if it still refers to
		// this activity.
		if(adapter!=null&&dataObserver!=null){
			adapter.unregisterDataSetObserver(dataObserver);
		}
		if(instance==this){
			instance=null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	
	
	

}
