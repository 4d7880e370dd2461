/*
 * Lays out up to mMaxSize child views in a grid of equal square cells separated by a gap, with one
 * cell per data item. setImagesData trims the list, works out rows and columns, and adds or
 * removes children to match its size, reusing views the adapter created earlier. onMeasure sizes
 * the cells from the width, and onLayout places each child and asks the adapter to display its
 * item. Without an adapter, no child views can be created.
 */
package com.alnedex.pd.view.ninegridimage;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alnedex.pd.R;

import java.util.ArrayList;
import java.util.List;

public class NineGridImageView<T> extends ViewGroup {

	/**
	 * 宫格模式
	 */
	public static final int STYLE_GRID = 0;

	/**
	 * 填充模式
	 */
	public static final int STYLE_FILL = 1;

	/**
	 * 显示fitCenter图片
	 */
	private boolean isShowFitCenter;

	/**
	 * ImageView控件之间的边距px值
	 */
	private int mGap;

	/**
	 * ImageView设置显示的 图片数据源 集合
	 */
	private List<T> mImgDataList;

	/**
	 * 单张图片时的尺寸px值
	 */
	private int mSingleImgSize;

	/**
	 * 当前展示图片的模式
	 */
	private int mShowStyle;

	/**
	 * 依据传入的图片数据源List，展示图片的size，有最大值上限
	 */
	private int mMaxSize;

	/**
	 * 图片九宫格控件每一个格子的高宽
	 */
	private int mGridSize;

	/**
	 * 图片九宫格布局的行列数
	 */
	private int mColumnCount;
	/**
	 * Both are set by calculateGridParam in setImagesData and read by onMeasure and the layout
	 * pass.
	 */
	private int mRowCount;

	/**
	 * 存放gridImageViews的集合
	 */
	private List<View> mImageViewList = new ArrayList<View>();

	/**
	 * 适配器
	 */
	private NineGridImageViewAdapter<T> mAdapter;

	@SuppressWarnings("unchecked")
	public NineGridImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

		/**
		 * Transfer styleable params
		 */
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				com.alnedex.pd.R.styleable.NineGridImageView);
		// The gap defaults to 0, the single image size to -1 (not set), the style to grid and the
		// item limit to 9.
		mGap = (int) typedArray.getDimension(
				com.alnedex.pd.R.styleable.NineGridImageView_imgGap, 0);
		mSingleImgSize = typedArray.getDimensionPixelSize(
				com.alnedex.pd.R.styleable.NineGridImageView_singleImgSize,
				-1);
		mShowStyle = typedArray.getInt(
				com.alnedex.pd.R.styleable.NineGridImageView_showStyle,
				STYLE_GRID);
		mMaxSize = typedArray.getInt(
				com.alnedex.pd.R.styleable.NineGridImageView_maxSize, 9);
		typedArray.recycle();
	}

	public NineGridImageView(Context context) {
		this(context, null);
	}

	/**
	 * 单个图片时的宽度
	 */
	private int mSingleImageWidth;
	/**
	 * 单个图片时的高度
	 */
	private int mSingleImageHeight;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int totalWidth = width - getPaddingLeft() - getPaddingRight();

		// With no data, the view measures square, width by width.
		if (mImgDataList == null || mImgDataList.size() <= 0) {
			int height = width;
			setMeasuredDimension(width, height);
			return;
		}
		/* 根据图片的数量等计算图片的宽度 */
		int height = 0;
		/* 如果是一张图片，则按设置的尺寸计算 */
		if (mImgDataList.size() == 1) {
			/* 设置了固定图片大小 */
			if (mSingleImgSize != -1) {
				// A fixed single size is capped at the available width, and the height still
				// follows the row formula, which here is one row.
				mGridSize = (mSingleImgSize <= totalWidth) ? mSingleImgSize : totalWidth;
				height = (mGridSize * mRowCount) + (mGap * (mRowCount - 1))
						+ getPaddingTop() + getPaddingBottom();
			}
			/* 未设置固定图片大小 */
			else {
				/* 定义了固定高宽 */
				if (mSingleImageWidth > 0 && mSingleImageHeight > 0) {
					// Width and height set through the two-argument setSingleImgSize are used as
					// given, without gap or padding.
					mGridSize = mSingleImageWidth;
					height = mSingleImageHeight;
				}
				/* 单张图片动态设置大小 */
				else {
					mGridSize = (totalWidth - (mGap * (mColumnCount - 1)))
							/ mColumnCount;
					height = (mGridSize * mRowCount) + (mGap * (mRowCount - 1))
							+ getPaddingTop() + getPaddingBottom();
				}
			}
		}
		/* 如果多张图片，则由外面传入的高宽和图片分割线的大小计算出宫格的大小，宽度和高度是相同的 */
		else {
			// Example: width 300, no padding, gap 10, 3 columns and 2 rows give a cell of (300 -
			// 20) / 3 = 93 and a height of 93 * 2 + 10 = 196.
			mGridSize = (totalWidth - (mGap * (mColumnCount - 1))) / mColumnCount;
			height = (mGridSize * mRowCount) + (mGap * (mRowCount - 1))
					+ getPaddingTop() + getPaddingBottom();
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutChildrenView();
	}

	private void layoutChildrenView() {
		if (null != mImgDataList) {
			int childrenCount = mImgDataList.size();
			View childrenView = null;
			for (int i = 0; i < childrenCount; i++) {
				// Children are added in the same order as the items, so child i shows item i.
				childrenView = getChildAt(i);

				if (null != mAdapter) {
					mAdapter.onDisplayImage(getContext(), childrenView,
							mImgDataList.get(i), isShowFitCenter, mPicCount);
				}

				// Example: with 3 columns, item 4 goes to row 1, column 1, so its left edge is (93
				// + 10) * 1 plus the left padding.
				int rowNum = i / mColumnCount;
				int columnNum = i % mColumnCount;

				int left = (mGridSize + mGap) * columnNum + getPaddingLeft();
				int top = (mGridSize + mGap) * rowNum + getPaddingTop();
				/* 图片的右边坐标，如果是单一控件只上传一张图片时，宽度固定 */
				int right = left
						+ ((mImgDataList.size() == 1 && mSingleImageWidth > 0) ? mSingleImageWidth
								: mGridSize);
				int bottom = top
						+ ((mImgDataList.size() == 1 && mSingleImageHeight > 0) ? mSingleImageHeight
								: mGridSize);
				childrenView.layout(left, top, right, bottom);
			}
		}
	}

	private int mPicCount;

	public void setImagesData(List imgDataList) {
		/**
		 * If null or empty, hide this view.
		 */
		if (null == imgDataList || imgDataList.isEmpty()) {
			this.setVisibility(GONE);
			return;
		} else {
			this.setVisibility(VISIBLE);
		}

		// A list longer than mMaxSize is cut to its first mMaxSize items; a limit of 0 or less
		// means no cut.
		if (mMaxSize > 0 && imgDataList.size() > mMaxSize) {
			imgDataList = imgDataList.subList(0, mMaxSize);
		}
		mPicCount = imgDataList.size();
		/**
		 * 根据图片数据集合长度和模式，计算图片显示的行列数
		 */
		int[] gridParam = calculateGridParam(imgDataList.size(), mShowStyle);
		mRowCount = gridParam[0];
		mColumnCount = gridParam[1];

		/**
		 * 根据数据集合长度，添加ImageView
		 */
		if (mImgDataList == null) {
			// First call: one child per item is added, taken from the reuse list or made by the
			// adapter.
			for (int i = 0; i < imgDataList.size(); i++) {
				View iv = getImageView(i);
				if (null != iv) {
					addView(iv, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				} else {
					// Without an adapter, the method stops here, before storing the list or
					// requesting layout.
					return;
				}
			}
		} else {
			int oldViewCount = mImgDataList.size();
			int newViewCount = imgDataList.size();
			// Later calls only add or remove children at the end, so the count matches the new
			// list; removed views stay in mImageViewList for reuse.
			if (oldViewCount > newViewCount) {
				removeViews(newViewCount, oldViewCount - newViewCount);
			} else if (oldViewCount < newViewCount) {
				for (int i = oldViewCount; i < newViewCount; i++) {
					View iv = getImageView(i);
					if (null != iv) {
						addView(iv, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));
					} else {
						return;
					}
				}
			}
		}
		mImgDataList = imgDataList;
		requestLayout();
	}

	/**
	 * 复用已生成的view，否则由适配器生成新的view
	 */
	private View getImageView(final int i) {
		View imageView = null;
		// Views are cached by position, so index i reuses the view first made for position i.
		if (i < mImageViewList.size()) {
			imageView = mImageViewList.get(i);
		} else {
			if (null != mAdapter) {
				imageView = mAdapter.generateImageView(getContext());
				mImageViewList.add(imageView);
			} else {
				Log.e("NineGirdImageView", "Your must set a NineGridImageViewAdapter for NineGirdImageView");
			}
		}
		return imageView;
	}

	/**
	 * 计算图片显示的行列数
	 */
	protected static int[] calculateGridParam(int imagesSize, int showStyle) {
		int[] result = new int[2];
		switch (showStyle) {
		case STYLE_FILL:
			// Fill style: 1 or 2 items fill one row, 3 or 4 items use a 2 by 2 grid, and more
			// items use 3 columns, so 7 items give 3 rows.
			if (imagesSize < 3) {
				result[0] = 1;
				result[1] = imagesSize;
			} else if (imagesSize <= 4) {
				result[0] = 2;
				result[1] = 2;
			} else {
				result[0] = (imagesSize / 3) + (imagesSize % 3 == 0 ? 0 : 1);
				result[1] = 3;
			}
			break;
		case STYLE_GRID:
		default:
			// Grid style always uses 3 columns, so 4 items give 2 rows and leave 2 cells empty.
			result[0] = (imagesSize / 3) + (imagesSize % 3 == 0 ? 0 : 1);
			result[1] = 3;
			break;
		}
		return result;
	}

	/**
	 * Must be set before setImagesData, which needs the adapter to create child views.
	 */
	public void setAdapter(NineGridImageViewAdapter mAdapter) {
		this.mAdapter = mAdapter;
	}

	/**
	 * None of these setters requests a layout: style and item limit are read only by
	 * setImagesData, and gap and sizes at the next measure and layout.
	 */
	public void setGap(int mGap) {
		this.mGap = mGap;
	}

	public void setShowStyle(int mShowStyle) {
		this.mShowStyle = mShowStyle;
	}

	public void setSingleImgSize(int mSingleImgSize) {
		this.mSingleImgSize = mSingleImgSize;
	}

	public void setMaxSize(int mMaxSize) {
		this.mMaxSize = mMaxSize;
	}

	public void setSingleImgSize(int mSingleImgSize, int mSingleImgSizeHeight) {
		// Sets the fixed width and height for a single item; onMeasure uses them only when no
		// single size is set.
		this.mSingleImageWidth = mSingleImgSize;
		this.mSingleImageHeight = mSingleImgSizeHeight;
	}

	public void isShowFitCenter(boolean isShowFitCenter) {
		this.isShowFitCenter = isShowFitCenter;
	}
}
