/*
 * Shows the details of one scanned product, taken either from a ScannerDto passed in the launching
 * intent or looked up by a scanned code. With a passed DTO, onCreate calls initView at once. With
 * a code, it shows a progress dialog, and onPrepareDialog starts a ticker thread that calls
 * checkGoodsValid once; that starts a network thread which fills dto and sets isFinished. When
 * isFinished is set, the ticker dismisses the dialog and posts to handler, which runs initView on
 * the main thread. initView fills the product, sales and company sections, and reads the
 * ingredients text from a file.
 */
package com.galdatia;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.util.Linkify;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdatia.utils.ParseGoodsUtil;
import com.galdatia.utils.PubSharedPreferences;
import com.galdatia.utils.SynGoods;

import java.io.File;
import java.io.FileInputStream;

/**
 * 扫码的详细信息
 */
public class ScannerDetailAct extends Activity implements View.OnClickListener {

	/**
	 * Product record shown by initView; set from the intent extra, or by the background lookup in
	 * checkGoodsValid.
	 */
	private ScannerDto dto = null;
	private TextView titleTv;
	private ImageView leftBtn;

	private TextView productinfo;
	private TextView saleinfo;
	private TextView companyinfo;
	private TextView peiliaoinfo;
	private Context context;
	/**
	 * Scanned code used for lookup; stays empty when a DTO was passed, and initView then takes its
	 * failure branch if dto is also null.
	 */
	private String identifier = "";
	private boolean bRet = false;
	public void onCreate(Bundle savedInstanceState) {
		try{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.scanner_detail_new);

			context = getApplicationContext();
			Bundle mBundle = getIntent().getExtras();
			if (mBundle.get("ScannerDetail") != null)
			{
				dto = (ScannerDto)(mBundle.get("ScannerDetail")); 
			}else
			{
				identifier = ""+mBundle.get("CODE");
				identifier = identifier.replace("http://","");
				identifier = identifier.trim();
			}

	
			titleTv = (TextView) findViewById(R.id.title);
			leftBtn = (ImageView) findViewById(R.id.btn_back);
			titleTv.setText("详情");
			leftBtn.setVisibility(View.VISIBLE);
			leftBtn.setOnClickListener(this);
			// Runs on the main thread and copies the ticker thread's latest status into the
			// progress dialog for each 0x1111 message.
			progressHandler = new Handler() {
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 0x1111:
						pd.setProgress(status);
						break;
					default:
						break;

					}
					pd.setProgress(status);// 定义进度条的当前触发
				}
			};
			if (dto != null)
			{
				//显示商品信息
				initView(1);
			}else
			{
				// Opens the verification dialog; Activity then calls onCreateDialog and
				// onPrepareDialog, which starts the lookup.
				showDialog(SIGN);
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}finally
		{
			
		}
	}
	/**
	 * Rounds to the nearest pixel, e.g. density 1.5 and 2 dp gives 2*1.5+0.5 = 3.5, truncated to 3
	 * px.
	 */
	private int calculateDpToPx(int padding_in_dp) {
		final float scale = getResources().getDisplayMetrics().density;
		int padding_in_px = (int) (padding_in_dp * scale + 0.5f);
		return padding_in_px;
	}
	/**
	 * Builds one horizontal row: a bold title followed by the content text, padded 2 dp from the
	 * title; links are detected only when asked for and the content is non-empty.
	 */
	private View createView(String strTitle,String strContent, boolean isLinkify)
	{
		LinearLayout linearLayout = null;
		linearLayout = new LinearLayout(this);
		try{

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			linearLayout.setLayoutParams(lp);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);   

			ViewGroup.LayoutParams vlp_title = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			TextView tv_title = new TextView(this);  
			tv_title.setLayoutParams(vlp_title); 

			tv_title.getPaint().setFakeBoldText(true);//加粗
			tv_title.setTextColor(context.getResources().getColor(R.color.black));
			tv_title.setText(strTitle);
			linearLayout.addView(tv_title);

			ViewGroup.LayoutParams vlp_content = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			TextView tv_content = new TextView(this);
			tv_content.setLayoutParams(vlp_content);  	
			tv_content.setText(strContent);
			tv_content.setPadding(calculateDpToPx(2), 0,0,0);
			tv_content.setTextColor(context.getResources().getColor(R.color.black));
			if (isLinkify && strContent != null && strContent.length() > 0)
			{
				Linkify.addLinks(tv_content, Linkify.ALL);//web连接
			}
			linearLayout.addView(tv_content); 
		}catch(Exception e)
		{
			e.printStackTrace();
		}finally
		{

		}
		return linearLayout;
	}
	/**
	 * 初始化产品信息
	 */
	private boolean initView(int iFlag)
	{
		boolean bRet = false;
		StringBuffer info = new StringBuffer();
		try{
			LinearLayout linearLayout_product = (LinearLayout)findViewById(R.id.linearLayout_product);
			LinearLayout linearLayout_sales = (LinearLayout)findViewById(R.id.linearLayout_sales);
			LinearLayout linearLayout_company = (LinearLayout)findViewById(R.id.linearLayout_company);
			
			// With a DTO already present, the empty branch falls through to fill all three
			// sections.
			if ( iFlag != 0 && dto != null)
			{
				
			}else if(dto == null && identifier != null && identifier.length() > 0)
			{
				String strLine = "";
				dto = ParseGoodsUtil.getInstance().findGoodsById(context, identifier);
				if (dto == null)
				{
					linearLayout_product.addView(createView(strLine,"未查到产品信息或验证失败",false));
					linearLayout_sales.addView(createView(strLine,"未查到产品信息或验证失败",false));
					linearLayout_company.addView(createView(strLine,"未查到产品信息或验证失败",false));
					return bRet;
				}
			}else
			{
				linearLayout_product.addView(createView("","未查到产品信息或验证失败",false));
				linearLayout_sales.addView(createView("","未查到产品信息或验证失败",false));
				linearLayout_company.addView(createView("","未查到产品信息或验证失败",false));
				return bRet;
			}
			
			linearLayout_product.addView(createView("食品名称：",dto.getGoodsname(),false));
			linearLayout_product.addView(createView("净重量：",dto.getNetweight(),false));
			linearLayout_product.addView(createView("生产工艺：",dto.getTechnology(),false));
			linearLayout_product.addView(createView("生产日期：",dto.getProductiondate(),false));
			linearLayout_product.addView(createView("保质期：",dto.getShelflife(),false));
			linearLayout_product.addView(createView("产品批次：",dto.getBatch(),false));
			linearLayout_product.addView(createView("产品标准代码：",dto.getProductstandardcode(),false));
			linearLayout_product.addView(createView("产品类别及属性：",dto.getProductcate(),false));
			// Trailing line breaks here and at the ends of later sections add blank space below
			// each group.
			linearLayout_product.addView(createView("食品生产地：",(dto.getProvenance()==null?"":dto.getProvenance())+"\r\n",false));

			
			linearLayout_company.addView(createView("企业名称：","",false));
			linearLayout_company.addView(createView("    ",dto.getCompanyname(),false));
			linearLayout_company.addView(createView("企业地址：","",false));
			linearLayout_company.addView(createView("    ",dto.getAddress(),false));
			
			if (dto.getWeb() == null || dto.getWeb().equalsIgnoreCase(""))
			{
				linearLayout_company.addView(createView("企业网址：","",false));
			}else
			{
				linearLayout_company.addView(createView("企业网址：","",false));
				// Newlines are turned into <br /> so Html.fromHtml keeps the line breaks;
				// concatenating with "" turns the styled result into plain text before links are
				// detected.
				linearLayout_company.addView(createView("    ","" + Html.fromHtml(dto.getWeb().replace("\n", "<br />")),true));
			}

			linearLayout_company.addView(createView("诚信评价证书：","",false));
			linearLayout_company.addView(createView("    ","" + Html.fromHtml((dto.getExcolumn04() == null ? "" : dto.getExcolumn04()).replace("\n", "<br />")),true));

			linearLayout_company.addView(createView("诚信评价证书编号：","",false));
			linearLayout_company.addView(createView("    ",(dto.getCertificatenumber() == null ? "":dto.getCertificatenumber()),false));
			linearLayout_company.addView(createView("诚信评价证书有效期：","",false));
			linearLayout_company.addView(createView("    ",(dto.getExcolumn02() == null ? "":dto.getExcolumn02()),false));
			
			linearLayout_company.addView(createView("生产许可证编号：","",false));
			linearLayout_company.addView(createView("    ",(dto.getProductionlicensenumber() == null ? "" : dto.getProductionlicensenumber()),false));
			linearLayout_company.addView(createView("生产许可证有效期：","",false));
			linearLayout_company.addView(createView("    ",(dto.getExcolumn01() == null ? "":dto.getExcolumn01()),false));
			
			linearLayout_company.addView(createView("生产者名称和联系方式：","",false));
			linearLayout_company.addView(createView("    ",(dto.getPnameandcontact()==null?"\r\n":dto.getPnameandcontact() + "\r\n"),true));

			linearLayout_sales.addView(createView("适用年龄：",(dto.getSuitableage() == null ? "" : dto.getSuitableage()),false));
			linearLayout_sales.addView(createView("使用说明：",dto.getInstructions(),false));
			linearLayout_sales.addView(createView("警示说明：",dto.getWarning(),false));
			linearLayout_sales.addView(createView("贮存条件：",(dto.getStoragecondition()==null ? "" : dto.getStoragecondition()),false));
			linearLayout_sales.addView(createView("主要营养成分及含量：","",false));
			linearLayout_sales.addView(createView("    ",(dto.getMnc() == null ? "" : dto.getMnc()),false));
			linearLayout_sales.addView(createView("对原料要求的其他说明：","",false));
			linearLayout_sales.addView(createView("    ",(dto.getOtherinstructions() == null ? "" : dto.getOtherinstructions()),false));
			linearLayout_sales.addView(createView("主要原料合格证明：","",false));
			linearLayout_sales.addView(createView("  ",(dto.getZyylhgzm() == null ? "" : dto.getZyylhgzm()),true));
			linearLayout_sales.addView(createView("产品检验报告：","",false));
			
			// The raw-material origin row is added only when excolumn10 is non-null, non-empty and
			// not the text "null" in any case; otherwise the blank lines move after the test
			// report.
			if (!(dto.getExcolumn10()==null || "".equalsIgnoreCase(dto.getExcolumn10()) || "null".equalsIgnoreCase(dto.getExcolumn10())))
			{
				linearLayout_sales.addView(createView("  ",(dto.getCpjcbg() == null ? "" : dto.getCpjcbg()),true));
				linearLayout_sales.addView(createView("主要原料来源地：","",false));
				linearLayout_sales.addView(createView("    ", dto.getExcolumn10()+"\r\n\r\n",false));
			}else
			{
				linearLayout_sales.addView(createView("  ",(dto.getCpjcbg() == null ? "" : dto.getCpjcbg())+"\r\n\r\n",true));
			}
			
			peiliaoinfo = (TextView)this.findViewById(R.id.peiliaoinfo);//配料
			// The base folder is read from preferences under "FDATA", and the ingredients field
			// gives a file name inside it; nothing is shown when the folder is unset or the file
			// is missing.
			String filePath = PubSharedPreferences.getValue(context,"FDATA","String");
			if (filePath != null && !filePath.equalsIgnoreCase(""))
			{
				filePath = filePath + File.separator + dto.getIngredients();
				File subfile = new File(filePath);
				if (subfile.isFile())
				{
					// The whole file is read into an array sized by the file length and decoded
					// with the platform default charset.
					byte[] bytesfile = new byte[(int)subfile.length()];
					FileInputStream fi = new FileInputStream(filePath);
					fi.read(bytesfile);
					fi.close();
					info.delete(0, info.length());
					info.append(new String(bytesfile));
					peiliaoinfo.setText("    "+info);
				}
			}

			// Reached only after every section was filled without an exception.
			bRet = true;
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			
		}
		return bRet;
	}
	public void onResume() {
		super.onResume();
		Log.e("","onResume");
	}
	/**
	 * 进度条功能函数，每次进1，返回当前进度
	 */
	public int dowork() {
		// 为数组增加新数据
		data[hasdata++] = (int) (Math.random() * 100);
		try {
			// 线程休眠0.2秒，用以延时
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// After reaching 100 the ticker loops over 30–99, so the bar keeps moving while the lookup
		// is still running.
		if (hasdata >= 100)
		{
			hasdata = 30;
		}
		return hasdata;
	}
	/**
	 * Created on the main thread, so initView runs there after the ticker thread posts its final
	 * message.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			initView(1);
		}

	};
	/**
	 * Dialog id used by showDialog, onCreateDialog and onPrepareDialog.
	 */
	final int SIGN = 0X11;
	private int[] data = new int[100];
	private int hasdata = 0;

	/** 当前进度状况 */
	private int status = 0;
	ProgressDialog pd;
	/**
	 * Created in onCreate; the ticker thread sends progress updates through it.
	 */
	Handler progressHandler;

	/**
	 * 创建对话框(重写父类函数）
	 */
	protected Dialog onCreateDialog(int id) {

		// Any earlier dialog is dismissed before a new one replaces the reference the ticker
		// thread uses.
		if (pd != null) {
			pd.dismiss();
		}
		pd = new ProgressDialog(this);
		pd.setMax(100);
		pd.setMessage("正在验证，请您稍等...");
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// 设置是否可以用按钮关闭对话框
		pd.setCancelable(false);
		return pd;
	}
	/**
	 * Volatile because the lookup thread writes it and the ticker thread polls it.
	 */
	private volatile boolean isFinished = false;//是否完成查询功能
	/**
	 * 验证商品的有效性
	 */
	private boolean checkGoodsValid()
	{
		boolean bRet = false;
		try{
			new Thread() {
				public void run() {
					try{
						SynGoods synGoods = new SynGoods();//同步商品对象
						// The lookup first syncs the goods data for the code and then reads the
						// record locally with ParseGoodsUtil; dto stays null when the sync reports
						// failure.
						boolean bRet = synGoods.requestGoodsInfo(context, identifier,0);
						if (bRet)
						{

							dto = ParseGoodsUtil.getInstance().findGoodsById(context, identifier);	
						}
						// Setting this flag lets the ticker loop end on its next check.
						isFinished = true;
					}catch(Exception se)
					{
						se.printStackTrace();
						// A failed lookup also ends the progress loop.
						isFinished = true;
						if(pd != null)
						{
							pd.dismiss();
						}
					}
				}
			}.start();
		}catch(Exception e)
		{
			e.printStackTrace();
		}finally
		{
		}
		return bRet;
	}
	protected void onPrepareDialog(int id, final Dialog dialog) {
		switch (id) {
		case SIGN:
			// Resets the bar to zero, because onPrepareDialog runs every time the dialog is shown.
			pd.incrementProgressBy(-pd.getProgress());// 将进度条的进度初始值归零;
			new Thread() {
				public void run() {
					// Each pass takes about 200 ms in dowork; on the second pass status is 2, so
					// the lookup starts about 0.4 s in and the ticker then pauses for 0.5 s.
					while (true) {
						status = dowork();
						Message m = new Message();
						m.what = 0x1111; // 具体的消息数值
						progressHandler.sendMessage(m);
						if(status == 2)
						{
							//验证商品信息
							checkGoodsValid();
							try {
								// 线程休眠0.5秒，用以延时
								Thread.sleep(500);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						if (isFinished)
						{
							break;
						}

					}
					// The loop exits only after isFinished is set, so this check always passes;
					// the dialog is then closed and initView is posted.
					if(isFinished)
					{
						pd.dismiss();//操作完成，关闭对话框
					}
					//更新UI
					handler.sendEmptyMessage(0);
				}

			}.start();

			break;

		default:
			break;
		}
	}
	/*
	 * 点击事件
	 */
	public void onClick(View v) {
		if(v.getId() == R.id.btn_back)
		{
			finish();
		}
	}
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The superclass handler runs first for every key, whatever this method returns.
		super.onKeyDown(keyCode, event);
		boolean bRet = false;
		try{
			// For HOME, false is returned at once when the runtime's total memory is under the
			// threshold; otherwise only a log line is written.
			if (keyCode == KeyEvent.KEYCODE_HOME) {
				if (Runtime.getRuntime().totalMemory() < 19000000){
					return bRet;
				}else{

					Log.e("","按HOME键退出");

				}
			}
			// BACK closes the activity and reports the key as handled.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				Log.e("","按KEYCODE_BACK键退出");
				finish();
				bRet = true;
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{

		}
		return bRet;

	}
}
