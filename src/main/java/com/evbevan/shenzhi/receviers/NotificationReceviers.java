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

/**
 * Maps the "type" extra to a screen; known short codes open activities, any other string is parsed
 * as a URI.
 */
public class NotificationReceviers extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		String intentstr =intent.getStringExtra("type");
		String content=intent.getStringExtra("content");
		// Reads -1 when the sender set no id; it is forwarded as "nid" either way.
		int n_id =intent.getIntExtra("id", -1);
		Intent ss=null;
		if(intentstr.equals("main")){
			ss=new Intent(context,MainActivity.class);
			// FLAG_ACTIVITY_NEW_TASK is required because the start comes from a receiver context,
			// not an activity.
			ss.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}else if(intentstr.equals("pf")){//皮肤
			ss=new Intent(context,ThemeActivity.class);
			ss.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}else if(intentstr.equals("wn")){
			ss=new Intent(context,FindActivity.class);
			ss.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}else if(intentstr.equals("jp")){
			ss=new Intent(context,TuiJianActivity.class);
			ss.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}else if(intentstr.equals("jz")){//镜子
			ss=new Intent(context,MirrorActivity.class);
			ss.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}else if(intentstr.equals("bj")){//报警
			ss=new Intent(context,TaffActivity.class);
			ss.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}else if(intentstr.equals("dzy")){//地震仪
			ss=new Intent(context,EarthQuakeActivity.class);
			ss.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}else if(intentstr.equals("cmq")){//催眠器
			ss=new Intent(context,HypbosisActivty.class);
			ss.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}else if(intentstr.equals("sz")){//神区
			ss=new Intent(context,ShenquActivity.class);
			ss.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}else if(intentstr.equals("bfw")){//报方位
			ss=new Intent(context, ReportPostionActivity.class);
			ss.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}else {
			// 其余类型按 URI 打开
			Uri uri = Uri.parse(intentstr);
			ss=new Intent(Intent.ACTION_VIEW, uri);
			ss.addCategory(Intent.CATEGORY_BROWSABLE);
			// Clearing component and selector leaves resolution to the URI and the browsable
			// category alone.
			ss.setComponent(null);
			ss.setSelector(null);
			ss.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		ss.putExtra("nid", n_id);
		// The event is logged before the start, so a click is counted even if startActivity
		// throws.
		MobclickAgent.onEvent(context, "PUSH_DJ", content);
		try {
			context.startActivity(ss);
		} catch (ActivityNotFoundException e) {
			// No installed app opens this URI.
			e.printStackTrace();
		}
	}

}
