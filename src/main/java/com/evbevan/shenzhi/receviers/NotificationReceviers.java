/*
 * Turns a broadcast into an activity launch. The "type" extra picks the target: a set of short
 * codes maps to fixed activities, and any other value is parsed as a URI and opened with a view
 * intent. The "id" extra travels on as "nid". An analytics event carrying the "content" extra is
 * recorded before the launch.
 */
package com.evbevan.shenzhi.receviers;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evbevan.shenzhi.ui.find.EarthQuakeActivity;
import com.evbevan.shenzhi.ui.find.FindActivity;
import com.evbevan.shenzhi.ui.find.HypbosisActivty;
import com.evbevan.shenzhi.ui.find.MirrorActivity;
import com.evbevan.shenzhi.ui.find.ReportPostionActivity;
import com.evbevan.shenzhi.ui.find.ShenquActivity;
import com.evbevan.shenzhi.ui.find.TaffActivity;
import com.evbevan.shenzhi.ui.find.TuiJianActivity;
import com.evbevan.shenzhi.ui.home.MainActivity;
import com.evbevan.shenzhi.ui.theme.ThemeActivity;
import com.umeng.analytics.MobclickAgent;

public class NotificationReceviers extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		String type =intent.getStringExtra("type");
		String content=intent.getStringExtra("content");
		// Defaults to -1 when the extra is absent.
		int n_id =intent.getIntExtra("id", -1);
		Intent openIntent=null;
		// Codes match exactly and case-sensitively, so "Main" or " main" skips every named branch
		// and is treated as a URI.
		if(type.equals("main")){
			openIntent=new Intent(context,MainActivity.class);
			// A receiver's context is not an activity, so starting an activity from it needs
			// FLAG_ACTIVITY_NEW_TASK.
			openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}else if(type.equals("pf")){//皮肤
			openIntent=new Intent(context,ThemeActivity.class);
			openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}else if(type.equals("wn")){
			openIntent=new Intent(context,FindActivity.class);
			openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}else if(type.equals("jp")){
			openIntent=new Intent(context,TuiJianActivity.class);
			openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}else if(type.equals("jz")){//镜子
			openIntent=new Intent(context,MirrorActivity.class);
			openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}else if(type.equals("bj")){//报警
			openIntent=new Intent(context,TaffActivity.class);
			openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}else if(type.equals("dzy")){//地震仪
			openIntent=new Intent(context,EarthQuakeActivity.class);
			openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}else if(type.equals("cmq")){//催眠器
			openIntent=new Intent(context,HypbosisActivty.class);
			openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}else if(type.equals("sz")){//神区
			openIntent=new Intent(context,ShenquActivity.class);
			openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}else if(type.equals("bfw")){//报方位
			openIntent=new Intent(context, ReportPostionActivity.class);
			openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}else {
			// 其余类型按 URI 打开
			Uri uri = Uri.parse(type);
			openIntent=new Intent(Intent.ACTION_VIEW, uri);
			openIntent.addCategory(Intent.CATEGORY_BROWSABLE);
			// Clearing the component and selector leaves the target to be resolved from the URI
			// and the browsable category alone.
			openIntent.setComponent(null);
			openIntent.setSelector(null);
			openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		openIntent.putExtra("nid", n_id);
		// This runs before the launch, so the event is logged even when no activity is found.
		MobclickAgent.onEvent(context, "PUSH_DJ", content);
		try {
			context.startActivity(openIntent);
		} catch (ActivityNotFoundException e) {
			// No installed app opens this URI.
			e.printStackTrace();
		}
	}

}
