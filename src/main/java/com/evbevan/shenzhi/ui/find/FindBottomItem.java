/*
 * A tile view showing one icon and one label that opens an activity when tapped. The constructor
 * inflates find_bottom_item into itself, sizes the image as a square from the screen width, sets
 * the icon and label, and registers the tile as its own click listener. A click loads the class
 * named by intentUri and starts it, logging any failure instead of throwing.
 */
package com.evbevan.shenzhi.ui.find;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbevan.shenzhi.R;

public class FindBottomItem extends FrameLayout implements View.OnClickListener {
	private ImageView mImage;
	private TextView mText;
	private LinearLayout ll_frame;
	private Context mContext;
	private final int imageWidth;
	private int resId;
	private String name;
	@SuppressWarnings("unused")
	private boolean isIntents;
	private String intentUri;

	public FindBottomItem(Context context, int resId, String name, boolean isIntents, String intentUri) {
		super(context);
		this.mContext = context;
		// The side length comes from the screen width: a 1080-pixel-wide screen gives 1080 / 4.8 =
		// 225 pixels, truncated by the int cast.
		this.imageWidth = (int) (getResources().getDisplayMetrics().widthPixels / 4.8);
		this.resId = resId;
		this.name = name;
		this.isIntents = isIntents;
		this.intentUri = intentUri;
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		this.setLayoutParams(layoutParams);
		// Passing true attaches the inflated layout to this FrameLayout, so child views are looked
		// up through the returned view.
		View itemTemplate = LayoutInflater.from(context).inflate(R.layout.find_bottom_item, this, true);
		this.mImage = (ImageView) itemTemplate.findViewById(R.id.item_image);
		this.mText = (TextView) itemTemplate.findViewById(R.id.item_text);
		ll_frame = (LinearLayout) itemTemplate.findViewById(R.id.frame);
		ViewGroup.LayoutParams params = mImage.getLayoutParams();
		params.height = imageWidth;
		params.width = imageWidth;

		mImage.setScaleType(ImageView.ScaleType.FIT_XY);
		// 设置布局参数属性
		mImage.setLayoutParams(params);
		mImage.setBackgroundResource(resId);
		this.setOnClickListener(this);
		this.setText(name);
	}

	/**
	 * Reads the label back from the TextView, so it reflects any setText call made after
	 * construction.
	 */
	public String getName() {
		return mText.getText().toString();
	}

	/**
	 * Replaces the image background, the same layer the constructor fills with
	 * setBackgroundResource.
	 */
	public void setImageBitmap(Bitmap bitmap) {
		BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
		mImage.setBackgroundDrawable(drawable);
	}

	public void setText(String txt) {
		mText.setText(txt);
	}

	@Override
	public void onClick(View v) {
		try {
			// intentUri must be a fully qualified class name; a value that names no class throws
			// ClassNotFoundException, which is only printed.
			Class<?> clazz = Class.forName(intentUri);
			Intent i = new Intent(mContext, clazz);
			mContext.startActivity(i);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			// Any other exception, such as a failed startActivity, is logged with its message.
			Log.e("FindBottomItem", e.getMessage());
		}
	}

}
