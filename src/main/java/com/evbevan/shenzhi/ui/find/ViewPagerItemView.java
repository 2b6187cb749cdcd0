/*
 * Shows one page of plug-in tiles in a grid and acts on taps and long presses. setData hands a
 * list of PlugModel to the inner ImageAdapter, which binds each tile's icon, name and badge and
 * sizes the tile rows from the screen height. A tap first clears any "new" badge for that tile,
 * then opens the installed package if it can, and otherwise shows a download dialog, opens a web
 * link or starts an in-app activity named by the model's intentUrl. A long press offers a menu
 * that writes placement changes through TorchDAO, tells the owning Handler when order changes, or
 * creates a launcher shortcut. Badge state is shared between the preferences file "check_update",
 * flags on the shared constant object and the jishiben field.
 */
package com.evbevan.shenzhi.ui.find;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.erweima.CaptureActivity;
import com.evbevan.shenzhi.model.PlugModel;
import com.evbevan.shenzhi.util.ObjectFactory;
import com.evbevan.shenzhi.util.TorchDAO;
import com.evbevan.shenzhi.util.Utils;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.util.List;

/**
 * A FrameLayout wrapping the inflated grid, so the pager can use this view directly as one page.
 */
public class ViewPagerItemView extends FrameLayout{
	private GridView mGridView;
	private List<PlugModel> recommends;
	private int height=0;
	private ImageAdapter adapter;
	private PopupWindow mPopupWindow;//发现界面的推荐popupwindow.
	DisplayImageOptions options;
	/**
	 * Grid column width in pixels, a fifth of the screen less a margin; for a 1080 px wide screen
	 * it is (int)(1080 / 4.8) = 225.
	 */
	private final int imageWidth;
	private boolean issetpadd=false;
	private boolean isfrist=false;// 是否是第一页
	/**
	 * Long-press menus: items_1 has three entries, items_2 adds the desktop-shortcut entry as a
	 * fourth, and items_3 has only the two home-page entries. The dialog's "which" index is read
	 * against whichever array was chosen.
	 */
	CharSequence[] items_1={"移到最后","添加到主页（左）","添加到主页（右）"};
	CharSequence[] items_2={"移到最后","添加到主页（左）","添加到主页（右）","发送到桌面"};
	CharSequence[] items_3={"添加到主页（左）","添加到主页（右）"};
	/**
	 * Set on each long press to one of the three arrays above, before the dialog is built.
	 */
	CharSequence[] items;
	Context context;
	private boolean bianpao,jishiben;
	/**
	 * Preferences file "check_update" stores the per-tile flags that turn badges off once a tile
	 * has been tapped.
	 */
	SharedPreferences sharedPreferences;
	public ViewPagerItemView(Context context,boolean isfrist, Handler handler) {
		super(context);
		this.context=context;
		this.isfrist=isfrist;
		this.handler=handler;
		// Computed before init(), because init() passes it to setColumnWidth.
		imageWidth = (int) (Utils.getScreenWidth(this.getResources())/4.8);
		sharedPreferences=context.getSharedPreferences("check_update",Context.MODE_PRIVATE);
		bianpao=sharedPreferences.getBoolean("bp", false);
		jishiben=sharedPreferences.getBoolean("jsb", false);
		// The DAO and handler are stored before init() because the listeners registered there call
		// into both.
		torchDAO=ObjectFactory.getInstance().getTorchDAO(context);
		init();
	}
	private Handler handler;
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}
	private TorchDAO torchDAO;
	/**
	 * 	初始化UI，以及gridView点击事件
	 */
	private void init(){
		// Inflated with no parent and then added to this frame below, so the layout's own root
		// params are not applied here.
		View view= LayoutInflater.from(getContext()).inflate(R.layout.find_viewpager_item, null);
		mGridView=(GridView)view.findViewById(R.id.gridview);
		// A transparent selector hides the default highlight when a tile is pressed.
		mGridView.setSelector(new ColorDrawable(0));
		mGridView.setColumnWidth(imageWidth);
		// recommends is still null here, so the adapter reports zero items and binds nothing until
		// setData supplies a list.
		adapter=new ImageAdapter(recommends);
		mGridView.setAdapter(adapter);
		
		// The image options built below are read by getView and DownloadDialog at bind and tap
		// time, after construction. They cache images in memory and on disk, and RGB_565 uses 2
		// bytes per pixel instead of 4.
		this.addView(view);
		// 使用DisplayImageOption.Builder()创建DisplayImageOptions
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		initListener();
	}
	private void initListener(){
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {

				// Tapping one of these named tiles turns its badge off in memory and in
				// preferences, then rebinds the grid so the badge disappears at once.
				if(recommends.get(position).name.equals("精品")){
					ObjectFactory.getInstance().getConstantUtil().isCheckUpadteRecommend=false;
					sharedPreferences.edit().putBoolean("update_recommend_show",false).commit();
					ViewPagerItemView.this.adapter.notifyDataSetChanged();
				}
				if(recommends.get(position).name.equals("皮肤")){
					ObjectFactory.getInstance().getConstantUtil().isCheckUpadteSkin=false;
					sharedPreferences.edit().putBoolean("update_skin_show",false).commit();
					ViewPagerItemView.this.adapter.notifyDataSetChanged();
				}
				if(recommends.get(position).name.equals("锁屏电筒")){
					ObjectFactory.getInstance().getConstantUtil().isCheckUpdateLockScreen=false;
					sharedPreferences.edit().putBoolean("update_lockscreen_show",false).commit();
					ViewPagerItemView.this.adapter.notifyDataSetChanged();
				}
				if(recommends.get(position).name.equals("万能记事本")){
					jishiben = true;
					sharedPreferences.edit().putBoolean("jsb",true).commit();
					ViewPagerItemView.this.adapter.notifyDataSetChanged();
				}
				// If the tile's package is already installed and its launch intent starts, nothing
				// else is done, and no analytics event is sent.
				PlugModel model=recommends.get(position);
				// 已安装的应用直接启动
                boolean started=runApp(model.pname);
                if(started)
                	return;

				// Counts the click under the tile's name, only for tiles that were not launched as
				// installed apps.
				MobclickAgent.onEvent(context, "Click_NUM", model.name);
				
				// With no intentUrl the tile is treated as something to download, and the dialog
				// receives the shared image options.
				if (TextUtils.isEmpty(model.intentUrl)) {
					DownloadDialog dialog = new DownloadDialog(context, model, options);
					dialog.show();
				}else{
					//软件内跳转或者打开浏览器
					if(model.intentUrl.equals("http://openbox.mobilem.360.cn/index/d/sid/2300778")){
						// For this one link, the app with this package name is launched if
						// present, and only otherwise is the link opened with ACTION_VIEW. A
						// failure to start, such as no browser, shows a toast.
						if(!runApp("com.sskj.applocker")){
							Uri uri;
							try {
								uri = Uri.parse(model.intentUrl);
								Intent intent = new Intent(Intent.ACTION_VIEW, uri);
								context.startActivity(intent);							
							} catch (Exception e) {
								Toast.makeText(context, "请安装浏览器！", Toast.LENGTH_SHORT).show();
							}
						}
					}else{
						// Any other intentUrl is taken as a fully qualified Activity class name in
						// this app. If the class is not found, only a stack trace is logged and
						// nothing starts.
						Class clazz=null;
						try {
							clazz=Class.forName(model.intentUrl);
						} catch (ClassNotFoundException e) {
							e.printStackTrace();
						}
						if(clazz!=null){
							Intent intent=new Intent(context, clazz);
							context.startActivity(intent);
						}
					}
				}
			}
		});
		mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int positon, long id) {
				final PlugModel model=recommends.get(positon);
				
				// "精品" gets the two-entry menu, four named tiles get three entries without the
				// shortcut entry, and every other tile gets all four.
				if("精品".equals(model.name)){
					items=items_3;
				}else{
					if("设置".equals(model.name)||"皮肤".equals(model.name)||"敬请期待".equals(model.name)
					||"应用锁".equals(model.name)){
						items=items_1;
					}else{
						items=items_2;
					}
				}
			
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				builder.setTitle("选择一项操作");
				builder.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// For "精品" the menu has no "move to end" entry, so index 0 means left and
						// index 1 means right, one lower than in the other menus.
						if("精品".equals(model.name)){
							switch (which) {
							
							case 0: // 添加到主页左侧
								torchDAO.updateHomeShortCut(model, "左");
								break;
							case 1: // 添加到主页右侧
								torchDAO.updateHomeShortCut(model, "右");
								break;
							}
						}else{
							switch (which) {
							case 0: // 移到最后
								// Moves the plug to position PLUG_SIZE, the end of the list, then
								// sends message what=1 to the handler given in the constructor.
								torchDAO.updatePlug(model, FindPagerAdapter.PLUG_SIZE);
								handler.sendEmptyMessage(1);
								break;		
							case 1: // 添加到主页左侧
								torchDAO.updateHomeShortCut(model, "左");
								break;
							case 2: // 添加到主页右侧
								torchDAO.updateHomeShortCut(model, "右");
								break;
							case 3: // 添加到桌面
								// Index 3 exists only in items_2. A shortcut is added only when
								// the launcher query finds none with this title; otherwise a toast
								// says it already exists.
								boolean hasShortcut = hasShortcut(context,model.name);
								if(!hasShortcut){
									addShortCut(context, model);
								}else{
									Toast.makeText(context, "快捷方式"+"\u201c"+model.name+"\u201d"+"已存在", Toast.LENGTH_SHORT).show();
								}	
								break;
							}
						}
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
				return true;
			}
		});
	}
	/**
	 * 	设置数据
	 * @param models
	 */
	public void setData(List<PlugModel> models){
		// The outer field and the adapter's own field both point to the same list, since the click
		// handlers index the outer field and the grid binds from the adapter.
		recommends=models;
		adapter.setTop(models);
	}
	/**
	 * Binds PlugModel entries to grid cells with a ViewHolder, so recycled cells skip the
	 * findViewById lookups.
	 */
	public class ImageAdapter extends BaseAdapter{
		List<PlugModel> recommends;
		public ImageAdapter(List<PlugModel> recommends){
			this.recommends=recommends;
		}
		@Override
		public int getCount() {
			// A null list counts as empty, so the grid can be attached before any data arrives.
			return recommends==null?0:recommends.size();
		}

		@Override
		public Object getItem(int position) {
			return recommends.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		/**
		 * Swaps the backing list and asks the grid to rebind all visible cells.
		 */
		public void setTop(List<PlugModel> models){
			recommends=models;
			notifyDataSetChanged();
		}
				@Override
		public View getView(int position, View convertView, ViewGroup parent) {
					ViewHolder holder;
					View view=convertView;
					
					PlugModel recommend=(PlugModel) getItem(position);
					
					// New cells are inflated against the parent so they get layout params, which
					// are then resized. Recycled cells keep the height set when they were first
					// created.
					if(view==null){
						holder = new ViewHolder();
						view= LayoutInflater.from(getContext()).inflate(R.layout.item_grid_image, parent, false);
						holder.imageView=(ImageView) view.findViewById(R.id.image);
						holder.textView=(TextView)view.findViewById(R.id.content);
						holder.icon_image=(ImageView)view.findViewById(R.id.icon_image);				
						holder.linearLayout=(LinearLayout)view.findViewById(R.id.frame);
						
						//重新计算高度
						ViewGroup.LayoutParams params =view.getLayoutParams();
						
						// Five rows fill the screen height less the status bar; for a 1920 px
						// screen with a 72 px bar each cell is (1920 - 72) / 5 = 369 px tall.
						int fengekuandu=(Utils.getScreenHeight(getResources())-getStatusBarHeight())/5;
						
						params.height=fengekuandu;
						
						view.setLayoutParams(params);
						
						view.setTag(holder);
					}else{
						holder = (ViewHolder) view.getTag();
					}
					// Views are recycled, so the badge is hidden and given back its update picture on
					// every bind, and only the checks below can show it again.
					holder.icon_image.setVisibility(View.INVISIBLE);
					holder.icon_image.setImageResource(R.drawable.findnews);
					// These three badges follow runtime flags on the shared constant object. The
					// click handler clears them and then rebinds.
					if(recommend.name.equals("精品")&&ObjectFactory.getInstance().getConstantUtil().isCheckUpadteRecommend){
						holder.icon_image.setVisibility(View.VISIBLE);
					}
					if(recommend.name.equals("皮肤")&&ObjectFactory.getInstance().getConstantUtil().isCheckUpadteSkin){
						holder.icon_image.setVisibility(View.VISIBLE);
					}
					if(recommend.name.equals("锁屏电筒")&&ObjectFactory.getInstance().getConstantUtil().isCheckUpdateLockScreen){
						holder.icon_image.setVisibility(View.VISIBLE);
					}
					
					// The notebook badge uses a different picture and shows until jishiben, loaded
					// from "jsb" in preferences, is set by a tap.
					if(recommend.name.equals("万能记事本")&&!jishiben){
						holder.icon_image.setVisibility(View.VISIBLE);
						holder.icon_image.setImageResource(R.drawable.ic_new_chajia);
					}
					
					// A type "2" entry whose package is not installed shows the update badge and
					// picture. Because this check runs last, it overrides the notebook picture on
					// the same tile.
					if(recommend.type!=null&&recommend.type!=""&&recommend.type.equals("2")&&!isAPP(recommends.get(position).pname)){
						holder.icon_image.setVisibility(View.VISIBLE);
						holder.icon_image.setImageResource(R.drawable.findnews);
					}
					
					
					holder.textView.setText(recommend.name);
					// Entries without an icon URL use the bundled drawable id; the rest load
					// asynchronously through the image loader with the cached options.
					if(recommend.icon==null){
						Bitmap bitmap=BitmapFactory.decodeResource(getResources(), recommend.iconid);
						holder.imageView.setImageBitmap(bitmap);
					}else{
						ImageLoader.getInstance().displayImage(recommend.icon, holder.imageView,options);
					}
				
					return view;
		}
		
		private class ViewHolder{
			ImageView imageView;
			TextView textView;	
			ImageView icon_image;
			LinearLayout linearLayout;
		}
	}
	/**
	 * 	发现界面的推荐popupwindow.
	 */
	private void showPopupWindow(){
		if(mPopupWindow==null){
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view=inflater.inflate(R.layout.popup_find_new, null);
			mPopupWindow = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		// 设置焦点、外部可点击和背景，点击外边可消失
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.showAtLocation(mGridView.getChildAt(3), Gravity.LEFT, (int)(mGridView.getChildAt(3).getMeasuredWidth()*0.3), (int)(-mGridView.getChildAt(3).getMeasuredHeight()*1.0));
	}
	/**
	 * 判断是否有快捷方式
	 * @param cx
	 * @param name
	 * @return
	 */
	public boolean hasShortcut(Context cx,String name) {
		// 查询启动器中是否已有此快捷方式
		boolean hasShortcut =false;
	    // The launcher's content provider is found by its permission, trying the WRITE permission
	    // first and then READ, and stopping at the first permission that some installed provider
	    // declares.
	    String[] permission = {  
	        "com.android.launcher.permission.WRITE_SETTINGS",  
	        "com.android.launcher.permission.READ_SETTINGS"};  
	    String AUTHORITY=null;
	    for (int i = 0; i < permission.length; i++) {  
	        AUTHORITY = getAuthorityFromPermission(cx, permission[i]);  
	        if (AUTHORITY != null) {
	            System.out.println("AUTHORITY: " + AUTHORITY);  
	            break;  
	        }  
	    }  
	    // Launcher shortcuts are rows of the favorites table under the found authority.
	    Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY  
	            + "/favorites?notify=true");
	    Cursor c=null;
		try {
			  // A match needs both the given title and this app's package as the icon package, so
			  // shortcuts from other apps with the same title are not counted.
			  c = cx.getContentResolver().query(CONTENT_URI, new String[] {
			        "title", "iconResource" }, "title=? and iconPackage=?", new String[] {
			        name, context.getPackageName() }, null);
			  
			    // Any matching row means the shortcut exists. The cursor is closed on both
			    // branches, and any exception from the query shows a toast and leaves the result
			    // false.
			    if (c != null&&c.getCount()>0) {
			    	hasShortcut = true;
			    	c.close();
			    }else if(c!=null){
			    c.close();
			}
			}catch (Exception e) {
			Toast.makeText(context, "无法为该手机创建快捷方式", Toast.LENGTH_SHORT).show();	
		}
	    return hasShortcut;
	}
	/**
	 * Returns the authority of the first provider, across all installed packages, whose read or
	 * write permission equals the given string. It returns null for a null permission, a null
	 * package list or no match.
	 */
	static String getAuthorityFromPermission(Context context, String permission) {  
	    if (permission == null)  
	        return null;  
	    List<PackageInfo> packInfos = context.getPackageManager().getInstalledPackages(  
	            PackageManager.GET_PROVIDERS);  
	    if (packInfos == null) {  
	        return null;  
	    }  
	    // Packages without providers have a null providers array and are skipped.
	    for (PackageInfo info : packInfos) {  
	        ProviderInfo[] providers = info.providers;  
	        if (providers != null) {  
	            for (ProviderInfo provider : providers) {  
	                if (permission.equals(provider.readPermission))  
	                    return provider.authority;  
	                if (permission.equals(provider.writePermission))  
	                    return provider.authority;  
	            }  
	        }  
	    }  
	    return null;  
	}  
	
	/**
	 * 在桌面创建插件的快捷方式
	 * @param context
	 * @param plug
	 */
	@SuppressLint("InlinedApi")
	public void addShortCut(Context context,PlugModel plug) { 
		 // Builds a launcher install-shortcut broadcast. "duplicate" set to false asks the
		 // launcher not to add a second copy.
		 Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");  
	     shortcutIntent.putExtra("duplicate", false);  
	     shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,plug.name);
	     Parcelable iconRes=null;
	     Intent targetIntent=null;
	     // Maps the plug name to a shortcut icon and the activity it opens. The names are matched
	     // exactly, and any other name leaves targetIntent null.
	     if("镜子".equals(plug.name)){
	    	 iconRes = Intent.ShortcutIconResource.fromContext(context,R.drawable.shortcut_jingzi);
	    	 targetIntent= new Intent(context, MirrorActivity.class);
	     }else if("标尺".equals(plug.name)){
	    	 iconRes = Intent.ShortcutIconResource.fromContext(context,R.drawable.shortcut_biaochi);
	    	 targetIntent= new Intent(context, TaffActivity.class);
	     }else if("地震仪".equals(plug.name)){
	    	 iconRes = Intent.ShortcutIconResource.fromContext(context,R.drawable.shortcut_dizhengyi);
	    	 targetIntent= new Intent(context, EarthQuakeActivity.class);
	     }else if("催眠".equals(plug.name)){
	    	 iconRes = Intent.ShortcutIconResource.fromContext(context,R.drawable.shortcut_cuimian);
	    	 targetIntent= new Intent(context, HypbosisActivty.class);
	     }else if("神曲".equals(plug.name)){
	    	 iconRes = Intent.ShortcutIconResource.fromContext(context,R.drawable.shortcut_shenqu);
	    	 targetIntent= new Intent(context, ShenquActivity.class);
	     }else if("报方位".equals(plug.name)){
	    	 iconRes = Intent.ShortcutIconResource.fromContext(context,R.drawable.shortcut_baofangwei);
	    	 targetIntent= new Intent(context, ReportPostionActivity.class);
	     }else if("二维码".equals(plug.name)){
	    	 iconRes = Intent.ShortcutIconResource.fromContext(context,R.drawable.shortcut_erweima);
	    	 targetIntent= new Intent(context, CaptureActivity.class);
	     }else if("荧光棒".equals(plug.name)){
	    	 iconRes = Intent.ShortcutIconResource.fromContext(context,R.drawable.shortcut_yingguangbang);
	    	 targetIntent= new Intent(context, LightSticksActivity.class);
	     }else if("警用灯".equals(plug.name)){
	    	 iconRes = Intent.ShortcutIconResource.fromContext(context,R.drawable.shortcut_jingyongdeng);
	    	 targetIntent= new Intent(context, WarninglampActivity.class);
	     }else if("故障灯".equals(plug.name)){
	    	 iconRes = Intent.ShortcutIconResource.fromContext(context,R.drawable.shortcut_guzhangdeng);
	    	 targetIntent= new Intent(context, TroublelightActivity.class);
	     }else if("蜡烛".equals(plug.name)){
	    	 iconRes = Intent.ShortcutIconResource.fromContext(context,R.drawable.shortcut_candle);
	    	 targetIntent= new Intent(context, CandleActivity.class);
	     }else if("打火机".equals(plug.name)){
	    	 iconRes = Intent.ShortcutIconResource.fromContext(context,R.drawable.shortcut_lighter);
	    	 targetIntent= new Intent(context, LighterActivity.class);
	     }else if("护眼精灵".equals(plug.name)){
	    	 iconRes = Intent.ShortcutIconResource.fromContext(context,R.drawable.shortcut_eye);
	    	 targetIntent= new Intent(context, ScreenFilterActivity.class);
	     }else if("锁屏电筒".equals(plug.name)){
	    	iconRes = Intent.ShortcutIconResource.fromContext(context,R.drawable.shortcut_keyguard);
		    targetIntent= new Intent(context, com.evbevan.lockscreen.ui.activities.SettingActivity.class);
	     }
	     // 没有对应页面的插件无法创建快捷方式
	     if(targetIntent==null){
	    	 return;
	     }
	     shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,iconRes);
	     // MAIN action plus LAUNCHER category make the shortcut open the activity the way a
	     // launcher entry does.
	     targetIntent.setAction(Intent.ACTION_MAIN);
	     targetIntent.addCategory(Intent.CATEGORY_LAUNCHER);
	     shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, targetIntent);
    	 // Sent only for names that had a target activity, and the analytics event is logged after
    	 // the broadcast.
    	 context.sendBroadcast(shortcutIntent); 
    	 MobclickAgent.onEvent(context, "shortcut", plug.name);
	}
	
	/**
	 * Returns true only when the package is installed and starting its launch intent throws
	 * nothing. A missing package logs a stack trace and returns false, and any exception while
	 * starting also gives false.
	 */
	private boolean runApp(String packageName){
        boolean start=true;
        PackageInfo packageinfo = null;
        try {
                packageinfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
        }

        if (packageinfo != null) {
                try {
                PackageManager packageManager = context.getPackageManager();
                Intent intent = packageManager.getLaunchIntentForPackage(packageName);
                context.startActivity(intent);
                } catch (Exception e) {
                        start=false;
                }
        }else{
                start=false;
        }
        return start;
}
	/**
	 * True exactly when the package manager finds the package; a missing package only logs a stack
	 * trace.
	 */
	public boolean isAPP(String packagename){
		boolean installed=false;
		PackageInfo packageinfo = null;
        try {
                packageinfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
        }

        if (packageinfo != null) {
        	installed=true;
        }
		return installed;
	}
	//获取状态栏高度
	public int getStatusBarHeight(){
		// Stays 0 if the lookup below throws, so row heights then use the full screen height.
		int statusBarHeight = 0;

		try {
		    // Reads the status_bar_height field of the platform's internal dimen class by
		    // reflection to get its resource id, then resolves that id to pixels through this
		    // view's resources.
		    Class<?> c = Class.forName("com.android.internal.R$dimen");
		    Object o = c.newInstance();
		    Field f = c.getField("status_bar_height");
		    int x = Integer.parseInt(f.get(o).toString());
		        statusBarHeight = getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
		    e.printStackTrace();
		}
		return statusBarHeight;
	}
}
