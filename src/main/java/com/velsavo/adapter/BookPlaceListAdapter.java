/*
 * Binds bookable places to list rows showing name, price, distance and a picture, and can reorder
 * them by a chosen sort label. Pictures come from two layers: imgHash keeps rounded bitmaps by URL
 * for instant reuse, and on a miss the async loader is asked, which either returns a bitmap at
 * once or calls back later. Because rows are recycled, imgViewHash maps each URL to the holder
 * that last asked for it, and the callback draws only if that holder still shows the same URL.
 */
package com.velsavo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsavo.R;
import com.velsavo.comparator.ComparatorDefaultBookPlaceItem;
import com.velsavo.comparator.ComparatorDistanceBookPlaceItem;
import com.velsavo.comparator.ComparatorInsideBookPlaceItem;
import com.velsavo.comparator.ComparatorOuterBookPlaceItem;
import com.velsavo.comparator.ComparatorPriceBookPlaceItem;
import com.velsavo.core.JCacheManager;
import com.velsavo.lib.img.AsynImageLoader;
import com.velsavo.lib.img.ImageUtil;
import com.velsavo.lib.img.JImageLoaderHelper;
import com.velsavo.model.bookplace.BookPlaceItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class BookPlaceListAdapter extends BaseAdapter {
	private Context mContext = null;
	private List<BookPlaceItem> bookPlaceList = null;
	
	private HashMap<String, BookPlaceListAdapter.ViewHolder> imgViewHash = null; //以图片地址为key对应视图ViewHolder的Map
	/**
	 * Rounded-corner bitmaps already drawn, keyed by image URL. Entries are only ever added, so
	 * each loaded picture stays held for as long as the adapter lives.
	 */
	private HashMap<String, Bitmap> imgHash = null;
	
	public BookPlaceListAdapter(Context context, List<BookPlaceItem> bookPlaceList_){		
		this.mContext = context;
		this.bookPlaceList = bookPlaceList_;
		if (bookPlaceList == null)
			bookPlaceList = new ArrayList<BookPlaceItem>();
		
		imgViewHash = new HashMap<String, BookPlaceListAdapter.ViewHolder>();
		imgHash = new HashMap<String, Bitmap>();
	}
	
	/**
	 * Sorts the backing list in place with the comparator matching the label. A label that matches
	 * none leaves the order unchanged, and a null label throws on equals. The list view shows the
	 * new order only after the adapter is notified of the change.
	 */
	public void sortListByCondition(String condition){
		if (condition.equals("默认排序")){
			Collections.sort(bookPlaceList, new ComparatorDefaultBookPlaceItem());
		}else if (condition.equals("距离最近")){
			Collections.sort(bookPlaceList, new ComparatorDistanceBookPlaceItem());
		}else if (condition.equals("价格最低")){
			Collections.sort(bookPlaceList, new ComparatorPriceBookPlaceItem());
		}else if (condition.equals("室内场地")){
			Collections.sort(bookPlaceList, new ComparatorInsideBookPlaceItem());
		}else if (condition.equals("室外场地")){
			Collections.sort(bookPlaceList, new ComparatorOuterBookPlaceItem());
		}
	}
	
	public void addData(BookPlaceItem item){
		bookPlaceList.add(item);
	}
	
	/**
	 * Swaps in the caller's list by reference. If it is null, getCount reports zero and getItem
	 * returns null.
	 */
	public void setDataList(List<BookPlaceItem> bookPlaceList_){
		this.bookPlaceList = bookPlaceList_;
	}
	
	@Override
	public int getCount() {
		int count = 0;
		if (bookPlaceList != null){
			count = bookPlaceList.size();
		}
		return count;
	}

	@Override
	public BookPlaceItem getItem(int position) {
		BookPlaceItem item = null;
		if (bookPlaceList != null){
			item = bookPlaceList.get(position);
		}
		return item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BookPlaceListAdapter.ViewHolder viewHolder = null;
		if (convertView == null){
			viewHolder = new BookPlaceListAdapter.ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.bookplacelsitem, parent, false);
			viewHolder.TvPlaceName 	= (TextView)convertView.findViewById(R.id.tvPlaceName);
			viewHolder.TvDistance 	= (TextView)convertView.findViewById(R.id.tvDistance);
			viewHolder.TvPrice 		= (TextView)convertView.findViewById(R.id.tvPrice);
			viewHolder.ivPlace 		= (ImageView)convertView.findViewById(R.id.ivPlace);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (BookPlaceListAdapter.ViewHolder)convertView.getTag();
		}
		BookPlaceItem item = getItem(position);
		if (item != null){
			viewHolder.TvPlaceName.setTag(item.getPlaceId());
			viewHolder.TvPlaceName.setText(item.getPlaceName());
			// The price is shown after a yuan sign, so a price of 80 reads ¥80.
			viewHolder.TvPrice.setText("¥"+item.getPrice());
			viewHolder.TvDistance.setText(item.getDistance());
			// Records which URL this holder now shows, so a late callback can tell whether the
			// row has since been rebound.
			viewHolder.imgPath = item.getImgUrl();
			if (item.getImgUrl()!=null){
				// A cache hit draws the stored rounded bitmap directly and skips the loader.
				Bitmap bmp  = imgHash.get(item.getImgUrl());
				if (bmp !=null){
					viewHolder.ivPlace.setImageBitmap(bmp);
				}else{
					// Registering the holder under this URL before the request lets the callback
					// find the row. If two rows share a URL, the later registration replaces the
					// earlier one.
					imgViewHash.put(item.getImgUrl(), viewHolder);
					bmp = JImageLoaderHelper.getLoader().loadImageAsyn(mContext, item.getImgUrl(), new AsynImageLoader.ImageCallback() {//单独加载图片
					   public void loadImage(String path, Bitmap bitmap) {
					    	BookPlaceListAdapter.ViewHolder holder = imgViewHash.get(path);
					    	// The holder may have been rebound to another place since the request.
					    	// Comparing its imgPath with the finished URL stops a stale picture
					    	// from landing in the wrong row.
					    	if (path.equals(holder.imgPath) && bitmap!=null) {
					    		// The full bitmap is saved through the cache manager, while the
					    		// row and imgHash get a copy with its corners rounded by a radius
					    		// of 10.
					    		JCacheManager.saveBitmap(mContext, path, bitmap);
					    		Bitmap roundBitmap =ImageUtil.getRoundedCornerBitmap(bitmap, 10f);
					    		holder.ivPlace.setImageBitmap(roundBitmap);
					    		imgHash.put(path, roundBitmap);
					    	}
					    };
					}, true);
					// A non-null return means the loader had the picture already, so it is rounded
					// and cached here the same way. Otherwise the default place icon shows until
					// the callback fires.
					if (bmp != null) {
						Bitmap roundBitmap =ImageUtil.getRoundedCornerBitmap(bmp, 10f);
						viewHolder.ivPlace.setImageBitmap(roundBitmap);
						imgHash.put(item.getImgUrl(), roundBitmap);
					}else{
						viewHolder.ivPlace.setImageResource(R.drawable.icon_default_place);
					}
				}
			}else{
				// With no URL the row shows the default icon, which also replaces any picture left
				// from the recycled row's earlier item.
				viewHolder.ivPlace.setImageResource(R.drawable.icon_default_place);
			}
		}
		return convertView;
	}
	
	private static class ViewHolder{
		TextView 	TvPlaceName;
		TextView 	TvDistance;
		TextView 	TvPrice;
		ImageView 	ivPlace;
		String 		imgPath;
	}
}
