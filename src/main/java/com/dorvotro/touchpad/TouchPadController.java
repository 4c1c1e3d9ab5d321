/*
 * Wires the touch-writing screen: the overlay where strokes are drawn, the edit view showing the
 * document, and the color and pen-size panels. The constructor sets the shared spacing scales from
 * screen density, creates the document and hands it to the edit view, registers itself as click
 * handler and as the overlay's bitmap callback, and selects the gray pen and small size. Finished
 * strokes arrive through onBitmapReady and become image blocks at the selection. Clicks insert
 * spaces or newlines, delete, hide input, or toggle the two panels, of which at most one is shown.
 * release must be the last call.
 */
package com.dorvotro.touchpad;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;

import com.dorvotro.R;
import com.dorvotro.SDCardAccessor;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class TouchPadController implements View.OnClickListener, BitmapCallback
{
	public static String EXTRA_EDIT_NOTE_UUID;

	static
	{
		TouchPadController.EXTRA_EDIT_NOTE_UUID = "com.main.ExtraData_EditNoteUUID";
	}

	Activity						activity;

	private TouchDocument				 document;

	private TouchOverlayView			 overlay;
	private TouchWordEditView			editView;
	private View	firstPanel;
	private Button					 darkColorButton;
	private Button					 grayColorButton;
	private Button				 pinkColorButton;
	private Button					 closeButton;
	private View		  secondPanel;
	private Button						largeSizeButton;
	private Button					mediumSizeButton;
	private Button					 smallSizeButton;
	private Button				   hideSecondPanelButton;
	private ImageButton						 modeButton;
	private ImageButton						 sizeButton;
	/**
	 * Track the panels' visibility for the toggle buttons; every show or hide updates them
	 * together.
	 */
	private boolean				   firstPanelShown;
	private boolean				  secondPanelShown;
	/**
	 * Fraction of density added to image size: at density 2.0 each image grows by 0.1 × 2.0 = 20%
	 * in both directions.
	 */
	private float			  horizontalPercent;

	private float					verticalPercent;
	/**
	 * Values handed to overlay.setPenSize for the large, medium and small buttons.
	 */
	private int						 largeSize;
	private int						mediumSize;
	private int							 smallSize;
	DisplayMetrics			 metrics;

	public TouchPadController(final Activity activity)
	{
		super();

		this.horizontalPercent = 0.1f;
		this.verticalPercent = 0.1f;
		this.largeSize = 100;
		this.mediumSize = 70;
		this.smallSize = 40;
		this.firstPanelShown = false;
		this.secondPanelShown = false;
		this.activity = activity;
		metrics = this.activity.getResources().getDisplayMetrics();
		// Stored in static SpacingScale, so every ImageBlock rendered afterwards uses them,
		// including blocks of other documents.
		final float horizontalScale = this.horizontalPercent * metrics.density;
		final float verticalScale = this.verticalPercent * metrics.density;
		SpacingScale.horizontalScale = horizontalScale;
		SpacingScale.verticalScale = verticalScale;

		// 初始化Overlay
		this.overlay = (TouchOverlayView) this.activity.findViewById(R.id.view_overlay);
		this.overlay.setBitmapCallback(this); // 设置视图绘制后回调接口

		// 初始化EditView
		this.document = new TouchDocument();
		this.editView = (TouchWordEditView) this.activity.findViewById(R.id.touch_edit_view);
		// saveImage reads this drawing cache.
		this.editView.setDrawingCacheEnabled(true);
		this.editView.setDocument(this.document);
		this.editView.setCursorVisible(true);
		this.overlay.setEditView(this.editView); // 添加到Overlay

		// 初始化ScrollView
		final ScrollView scrollView = (ScrollView) this.activity.findViewById(R.id.touch_scroll_view);
		this.overlay.setScrollView(scrollView);

		// 添加按钮响应事件
		((ImageButton) this.activity.findViewById(R.id.touch_delete)).setOnClickListener(this);
		((ImageButton) this.activity.findViewById(R.id.touch_newrow)).setOnClickListener(this);
		((ImageButton) this.activity.findViewById(R.id.touch_space)).setOnClickListener(this);
		((ImageButton) this.activity.findViewById(R.id.touch_hide)).setOnClickListener(this);
		this.modeButton = (ImageButton) this.activity.findViewById(R.id.touch_mode);
		this.modeButton.setOnClickListener(this);
		this.modeButton.setImageResource(R.drawable.ronzonggray);

		// 初始化FirstPanel
		this.firstPanel = this.activity.findViewById(R.id.touch_color);
		this.firstPanel.setOnClickListener(this);
		this.darkColorButton = (Button) this.activity.findViewById(R.id.color_dark);
		this.darkColorButton.setOnClickListener(this);
		this.darkColorButton.setSelected(false);
		this.grayColorButton = (Button) this.activity.findViewById(R.id.color_gray);
		this.grayColorButton.setOnClickListener(this);
		this.grayColorButton.setSelected(true);
		// Matches the gray button selected just above; the gray click case sets the same value.
		this.overlay.setPenColor(-13224394);
		this.pinkColorButton = (Button) this.activity.findViewById(R.id.color_pink);
		this.pinkColorButton.setOnClickListener(this);
		this.pinkColorButton.setSelected(false);
		this.closeButton = (Button) this.activity.findViewById(R.id.color_close);
		this.closeButton.setOnClickListener(this);
		this.sizeButton = (ImageButton) this.activity.findViewById(R.id.touch_size);
		this.sizeButton.setOnClickListener(this);
		this.sizeButton.setImageResource(R.drawable.zixingsmall);

		// 初始化SecondPanel
		(this.secondPanel = this.activity.findViewById(R.id.touch_penSize)).setOnClickListener(this);
		this.largeSizeButton = (Button) this.activity.findViewById(R.id.penSize_Big);
		this.largeSizeButton.setOnClickListener(this);
		this.largeSizeButton.setSelected(false);
		this.mediumSizeButton = (Button) this.activity.findViewById(R.id.penSize_Middle);
		this.mediumSizeButton.setOnClickListener(this);
		this.mediumSizeButton.setSelected(false);
		// Small is the default size, matching the small button selected below.
		this.overlay.setPenSize(this.smallSize);
		this.smallSizeButton = (Button) this.activity.findViewById(R.id.penSize_Small);
		this.smallSizeButton.setOnClickListener(this);
		this.smallSizeButton.setSelected(true);
		this.hideSecondPanelButton = (Button) this.activity.findViewById(R.id.penSize_close);
		this.hideSecondPanelButton.setOnClickListener(this);
	}

	/**
	 * Encodes the edit view's current drawing cache and writes it to the camera directory as
	 * name.png, or under a 14-digit timestamp name, with kk giving hours 1 to 24, when fileName is
	 * null. An existing file of that name is replaced. Returns null without a camera directory or
	 * when creating or writing the file fails.
	 */
	public final File saveImage(final String fileName)
	{
		final Bitmap editBitmap = this.editView.getDrawingCache();
		final byte[] array = ByteCodec.encodeBitmap(editBitmap);

		try
		{
			final File cameraDir = SDCardAccessor.getCameraDir();
			if (cameraDir == null)
			{
				return null;
			}
			String name = fileName;
			if (name == null)
			{
				final Date date = new Date();
				final SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddkkmmss");
				name = formatter.format(date);
			}
			final String imageFileName = String.valueOf(name) + ".png";
			final File imageFile = new File(cameraDir, imageFileName);
			if (imageFile.exists())
			{
				imageFile.delete();
			}
			imageFile.createNewFile();
			final DataOutputStream out = new DataOutputStream(new FileOutputStream(imageFile));
			try
			{
				out.write(array);
				out.flush();
				out.close();
			}
			catch (IOException ex)
			{
				out.close();
				return null;
			}
			return imageFile;
		}
		catch (IOException e)
		{
			return null;
		}
	}

	public final void hideFirstPanel()
	{
		this.firstPanel.setVisibility(View.GONE);
		this.firstPanelShown = false;
	}

	/**
	 * Covers the overlay, title and edit view; the edit view asks for focus even when it is being
	 * hidden.
	 */
	public final void setPanelsVisibility(final int visibility)
	{
		this.overlay.setVisibility(visibility);
		this.activity.findViewById(R.id.touch_title).setVisibility(visibility);
		this.editView.setVisibility(visibility);
		this.editView.requestFocus();
	}

	/**
	 * The block holds only the encoded bytes, so recycling the bitmap after insertion leaves it
	 * intact; a null bitmap is ignored.
	 */
	@Override
	public final void onBitmapReady(final Bitmap bitmap)
	{
		if (bitmap != null)
		{
			final ImageBlock block = new ImageBlock(bitmap);
			this.document.insertBlock(block);
			bitmap.recycle();
		}
	}

	public final void hideSecondPanel()
	{
		this.secondPanel.setVisibility(View.GONE);
		this.secondPanelShown = false;
	}

	public final void setEditViewState(final int state)
	{
		this.editView.setState(state);
	}

	/**
	 * Loaded blocks are appended to whatever the document already holds.
	 */
	public final void loadDocument(final String fileName)
	{
		this.document.loadAll(fileName);
	}

	public final void saveDocument(final String fileName)
	{
		this.document.save(fileName);
	}

	/**
	 * Compares the current creation numbers against those recorded at the last load.
	 */
	public final boolean isDocumentModified()
	{
		return this.document.isModified();
	}

	public final boolean hasBlocks()
	{
		return this.document.getBlockCount() > 0;
	}

	/**
	 * Releases the document, recycling its blocks, and the overlay; the edit view and activity
	 * references are only dropped, and later calls reach nulled fields.
	 */
	public final void release()
	{
		this.document.release();
		this.document = null;

		this.activity = null;

		this.editView = null;
		this.overlay.release();
		this.overlay = null;
		this.firstPanel = null;
		this.darkColorButton = null;
		this.grayColorButton = null;
		this.pinkColorButton = null;
		this.closeButton = null;
		this.secondPanel = null;
		this.largeSizeButton = null;
		this.mediumSizeButton = null;
		this.smallSizeButton = null;
		this.hideSecondPanelButton = null;
		this.modeButton = null;
		this.sizeButton = null;
	}

	@Override
	public final void onClick(final View v)
	{
		// The two panel views are registered as click targets but have no case, so clicks on them
		// do nothing here.
		switch (v.getId())
		{
			case R.id.touch_mode:
			{
				// Opening the color panel closes the size panel, so at most one is visible.
				if (this.firstPanelShown == true)
				{
					this.firstPanel.setVisibility(View.GONE);
					this.firstPanelShown = false;
					break;
				}
				this.firstPanel.setVisibility(View.VISIBLE);
				this.secondPanel.setVisibility(View.GONE);
				this.firstPanelShown = true;
				this.secondPanelShown = false;
				break;
			}
			case R.id.touch_size:
			{
				if (this.secondPanelShown == true)
				{
					this.secondPanel.setVisibility(View.GONE);
					this.secondPanelShown = false;
					break;
				}
				this.secondPanel.setVisibility(View.VISIBLE);
				this.firstPanel.setVisibility(View.GONE);
				this.secondPanelShown = true;
				this.firstPanelShown = false;
				break;
			}
			case R.id.color_dark:
			{
				// Each color case selects one button, sets the overlay pen color and swaps the
				// mode icon to match.
				this.darkColorButton.setSelected(true);
				this.grayColorButton.setSelected(false);
				this.pinkColorButton.setSelected(false);
				this.overlay.setPenColor(-14774017);
				this.modeButton.setImageResource(R.drawable.ronzongmoren);
				break;
			}
			case R.id.color_gray:
			{
				this.darkColorButton.setSelected(false);
				this.grayColorButton.setSelected(true);
				this.pinkColorButton.setSelected(false);
				this.overlay.setPenColor(-13224394);
				this.modeButton.setImageResource(R.drawable.ronzonggray);
				break;
			}
			case R.id.color_pink:
			{
				this.darkColorButton.setSelected(false);
				this.grayColorButton.setSelected(false);
				this.pinkColorButton.setSelected(true);
				this.overlay.setPenColor(-2162647);
				this.modeButton.setImageResource(R.drawable.ronzongfen);
				break;
			}
			case R.id.color_close:
			{
				this.firstPanel.setVisibility(View.GONE);
				this.firstPanelShown = false;
				break;
			}
			case R.id.penSize_Big:
			{
				// Size cases mirror the color ones: one button selected, overlay pen size set,
				// size icon swapped.
				this.largeSizeButton.setSelected(true);
				this.mediumSizeButton.setSelected(false);
				this.smallSizeButton.setSelected(false);
				this.overlay.setPenSize(this.largeSize);
				this.sizeButton.setImageResource(R.drawable.zixinglarge);
				break;
			}
			case R.id.penSize_Middle:
			{
				this.largeSizeButton.setSelected(false);
				this.mediumSizeButton.setSelected(true);
				this.smallSizeButton.setSelected(false);
				this.overlay.setPenSize(this.mediumSize);
				this.sizeButton.setImageResource(R.drawable.zixingmiddle);
				break;
			}
			case R.id.penSize_Small:
			{
				this.largeSizeButton.setSelected(false);
				this.mediumSizeButton.setSelected(false);
				this.smallSizeButton.setSelected(true);
				this.overlay.setPenSize(this.smallSize);
				this.sizeButton.setImageResource(R.drawable.zixingsmall);
				break;
			}
			case R.id.penSize_close:
			{
				this.secondPanel.setVisibility(View.GONE);
				this.secondPanelShown = false;
				break;
			}
			case R.id.touch_space:
			{
				// Inserts a full-width ideographic space as a single block.
				this.document.insertText("　");
				break;
			}
			case R.id.touch_delete:
			{
				// Removes the selection, or the block before the caret.
				this.document.deleteSelected();
				break;
			}
			case R.id.touch_newrow:
			{
				this.document.insertText("\n");
				break;
			}
			case R.id.touch_hide:
			{
				this.editView.hideInput();
				break;
			}
		}
	}
}
