/*
 * Shows a grid of twelve category image buttons, a search field and a camera button, and sends
 * each tap to another screen. onCreate inflates the layout, then binds the views through
 * initialView, then registers this activity as the single click listener, then resizes every tile
 * from the screen width. onClick branches on the tapped view's id. Category tiles open
 * WaterFallActivity with a numeric category id and a display title, the search field opens
 * SearchActivity, and the camera button opens the QR capture screen. The views must be bound
 * before any listener or size is set, because the fields stay null until initialView runs.
 */
package com.dorrora.qne_oto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout.LayoutParams;

import com.example.qr_codescan.MipcaActivityCapture;

public class CategoryActivity1 extends Activity implements OnClickListener{

	/**
	 * The thirteen buttons are bound in initialView. Every one except index_camer_button is a
	 * category tile that receives the same size in onCreate.
	 */
	private ImageButton	 index_camer_button,baobaonaifen,baobaofushi,baobaoyongpin,
	                     baobaoxihuyongpin,baobaochuxingyongpin,
	                     mamayongpin,mamashipin,baobaoniaobushi,baobaoyingyangpin,
	                     meizhuangyongpin,shenghuoyongpin,zhiyou;
	/**
	 * The search field acts as a button here: typing is disabled and a tap opens SearchActivity.
	 */
	private EditText search_text;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category111);
		initialView();
		// TYPE_NULL stops the field from taking typed input, so a tap reaches onClick instead of
		// starting text entry.
		search_text.setInputType(InputType.TYPE_NULL);

		// One listener serves every view, so each view registered here needs a matching case in
		// onClick's switch. A view without a case does nothing when tapped.
		search_text.setOnClickListener(this);
		index_camer_button.setOnClickListener(this);
		baobaonaifen.setOnClickListener(this);
		baobaofushi.setOnClickListener(this);
		baobaoyongpin.setOnClickListener(this);
		baobaoxihuyongpin.setOnClickListener(this);
		baobaochuxingyongpin.setOnClickListener(this);
		mamayongpin.setOnClickListener(this);
		mamashipin.setOnClickListener(this);
		baobaoniaobushi.setOnClickListener(this);
		baobaoyingyangpin.setOnClickListener(this);
		meizhuangyongpin.setOnClickListener(this);
		shenghuoyongpin.setOnClickListener(this);
		zhiyou.setOnClickListener(this);


		WindowManager manager =this.getWindowManager();
		Display display =manager.getDefaultDisplay();
		// The width is held as a float so the tile arithmetic below runs in floating point. Each
		// result is truncated to whole pixels only at its int cast.
		float screenwidth=display.getWidth();

		// Each category tile is half the screen wide and a quarter high, less the margins
		MarginLayoutParams margin=new MarginLayoutParams(baobaonaifen.getLayoutParams());
		// Each tile carries 2 pixels on each side, which is 4 per tile and 8 across a row of two.
		// That 8 is what the size formulas below subtract before halving.
		margin.setMargins(2, 2, 2, 2);
		// Each tile gets its own LayoutParams, which copies margin's margins. margin starts from
		// baobaonaifen's layout params, so all tiles share the same base values.
		LayoutParams	layoutParams = new LayoutParams(margin);
		// Height and width both come from the screen width, so every tile is twice as wide as it
		// is tall. For a 1080-pixel screen: (1080-8)*0.25 = 268 high and (1080-8)*0.5 = 536 wide.
		// Two tiles plus their margins give 536*2+8 = 1080, filling the row exactly.
		layoutParams.height=(int)((screenwidth-8)*0.25);
		layoutParams.width=(int)((screenwidth-8)*0.5);
		// Every tile gets its own LayoutParams object built from the same margin template, so
		// changing one tile's size later does not resize the others.
		baobaonaifen.setLayoutParams(layoutParams);

		LayoutParams layoutParams2 = new LayoutParams(margin);
		layoutParams2.height = (int)((screenwidth-8)*0.25);;
		layoutParams2.width = (int) ((screenwidth-8)*0.5);
		baobaofushi.setLayoutParams(layoutParams2);

		LayoutParams layoutParams5 = new LayoutParams(margin);
		layoutParams5.height = (int)((screenwidth-8)*0.25);
		layoutParams5.width = (int)((screenwidth-8)*0.5);
		baobaoyongpin.setLayoutParams(layoutParams5);

		LayoutParams layoutParams6 = new LayoutParams(margin);
		layoutParams6.height = (int)((screenwidth-8)*0.25);
		layoutParams6.width = (int)((screenwidth-8)*0.5);
		baobaoxihuyongpin.setLayoutParams(layoutParams6);

		LayoutParams layoutParams7 = new LayoutParams(margin);
		layoutParams7.height = (int)((screenwidth-8)*0.25);
		layoutParams7.width =(int)( (screenwidth-8)*0.5);
		baobaochuxingyongpin.setLayoutParams(layoutParams7);

		LayoutParams layoutParams8 = new LayoutParams(margin);
		layoutParams8.height = (int) ( (screenwidth-8)*0.25);
		layoutParams8.width =(int)( (screenwidth-8)*0.5);
		mamayongpin.setLayoutParams(layoutParams8);

		LayoutParams layoutParams9 = new LayoutParams(margin);
		layoutParams9.height = (int)((screenwidth-8)*0.25);
		layoutParams9.width = (int)((screenwidth-8)*0.5);
		mamashipin.setLayoutParams(layoutParams9);

		LayoutParams layoutParams11 = new LayoutParams(margin);
		layoutParams11.height = (int)((screenwidth-8)*0.25);
		layoutParams11.width = (int)((screenwidth-8)*0.5);
		baobaoniaobushi.setLayoutParams(layoutParams11);

		LayoutParams layoutParams12 = new LayoutParams(margin);
		layoutParams12.height = (int)((screenwidth-8)*0.25);
		layoutParams12.width =(int)( (screenwidth-8)*0.5);
		baobaoyingyangpin.setLayoutParams(layoutParams12);

		LayoutParams layoutParams14 = new LayoutParams(margin);
		layoutParams14.height = (int)((screenwidth-8)*0.25);
		layoutParams14.width = (int)((screenwidth-8)*0.5);
		meizhuangyongpin.setLayoutParams(layoutParams14);

		LayoutParams layoutParams16 = new LayoutParams(margin);
		layoutParams16.height = (int)((screenwidth-8)*0.25);
		layoutParams16.width =(int) ((screenwidth-8)*0.5);
		shenghuoyongpin.setLayoutParams(layoutParams16);

		LayoutParams layoutParams17 = new LayoutParams(margin);
		layoutParams17.height = (int)((screenwidth-8)*0.25);
		layoutParams17.width =(int) ((screenwidth-8)*0.5);
		zhiyou.setLayoutParams(layoutParams17);





	}

	/**
	 * Must run after setContentView, because findViewById searches only the inflated category111
	 * layout. Each field stays null until this method assigns it.
	 */
	void initialView(){
		search_text=(EditText) findViewById(R.id.index_search_edit);
		index_camer_button=(ImageButton) findViewById(R.id.index_camer_button);

		baobaonaifen = (ImageButton) findViewById(R.id.baobaonaifen);
		baobaoniaobushi = (ImageButton) findViewById(R.id.baobaoniaobushi);
		baobaoyingyangpin = (ImageButton) findViewById(R.id.baobaoyingyangpin);

		meizhuangyongpin = (ImageButton) findViewById(R.id.meizhuangyongpin);
		baobaoxihuyongpin = (ImageButton) findViewById(R.id.baobaoxihuyongpin);
		baobaofushi = (ImageButton) findViewById(R.id.baobaofushi);
		baobaoyongpin = (ImageButton) findViewById(R.id.baobaoyongpin);
		baobaochuxingyongpin = (ImageButton) findViewById(R.id.baobaochuxingyongpin);

		mamayongpin = (ImageButton) findViewById(R.id.mamayongpin);
		mamashipin = (ImageButton) findViewById(R.id.mamashipin);
		shenghuoyongpin = (ImageButton) findViewById(R.id.shenghuoyongpin);
		zhiyou = (ImageButton) findViewById(R.id.zhiyou);

	}


	@Override
	public void onClick(View v) {
		Intent intent;
		// Ids with no case fall through the switch with no effect.
		switch (v.getId()) {

		// Only opens SearchActivity. Nothing from the field's text is passed along.
		case R.id.index_search_edit:
			intent = new Intent(CategoryActivity1.this,SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.index_camer_button:
			intent = new Intent(CategoryActivity1.this,MipcaActivityCapture.class);
			startActivity(intent);// 扫描二维码
			break;

		case R.id.baobaonaifen:
			intent = new Intent(CategoryActivity1.this,
					WaterFallActivity.class);
			// Every category case sends the same two extras, an int "cid" and a String "cat_name",
			// and differs only in their values. The id is stored as an int, so it must be read
			// back as an int extra.
			intent.putExtra("cid", 12);
			intent.putExtra("cat_name", "宝宝奶粉");
			startActivity(intent);
			break;

		case R.id.baobaofushi:
			intent = new Intent(CategoryActivity1.this,
					WaterFallActivity.class);
			intent.putExtra("cid", 6);
			intent.putExtra("cat_name", "宝宝辅食");
			startActivity(intent);
			break;
		case R.id.baobaoyongpin:
			intent = new Intent(CategoryActivity1.this,
					WaterFallActivity.class);
			intent.putExtra("cid", 17);
			intent.putExtra("cat_name", "宝宝用品");
			startActivity(intent);
			break;
		case R.id.baobaoxihuyongpin:
			intent = new Intent(CategoryActivity1.this,
					WaterFallActivity.class);
			intent.putExtra("cid", 18);
			intent.putExtra("cat_name", "宝宝洗护");
			startActivity(intent);
			break;
		case R.id.baobaochuxingyongpin:
			intent = new Intent(CategoryActivity1.this,
					WaterFallActivity.class);
			intent.putExtra("cid", 19);
			intent.putExtra("cat_name", "宝宝出行用品");
			startActivity(intent);
			break;
		case R.id.mamayongpin:
			intent = new Intent(CategoryActivity1.this,
					WaterFallActivity.class);
			intent.putExtra("cid", 20);
			intent.putExtra("cat_name", "妈妈用品");
			startActivity(intent);
			break;

		case R.id.mamashipin:
			intent = new Intent(CategoryActivity1.this,
					WaterFallActivity.class);
			intent.putExtra("cid", 21);
			intent.putExtra("cat_name", "妈妈食品");
			startActivity(intent);
			break;

		case R.id.shenghuoyongpin:
			intent = new Intent(CategoryActivity1.this,
					WaterFallActivity.class);
			intent.putExtra("cid", 33);
			intent.putExtra("cat_name", "生活用品");
			startActivity(intent);
			break;
		case R.id.baobaoniaobushi:
			intent = new Intent(CategoryActivity1.this,
					WaterFallActivity.class);
			intent.putExtra("cid", 24);
			intent.putExtra("cat_name", "宝宝纸尿裤");
			startActivity(intent);
			break;
		case R.id.baobaoyingyangpin:
			intent = new Intent(CategoryActivity1.this,
					WaterFallActivity.class);
			intent.putExtra("cid", 29);
			intent.putExtra("cat_name", "营养保健");
			startActivity(intent);
			break;
		case R.id.meizhuangyongpin:
			intent = new Intent(CategoryActivity1.this,
					WaterFallActivity.class);
			intent.putExtra("cid", 31);
			intent.putExtra("cat_name", "美妆用品");
			startActivity(intent);
			break;

		case R.id.zhiyou:
			intent = new Intent(CategoryActivity1.this,
					WaterFallActivity.class);
			intent.putExtra("cid", 35);
			intent.putExtra("cat_name", "直邮区");
			startActivity(intent);
			break;
		}
	}

}
