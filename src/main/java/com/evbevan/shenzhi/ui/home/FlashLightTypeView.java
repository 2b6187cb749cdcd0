/*
 * Lets the user pick one of three light types (screen, flash, or both) from a radio group and
 * keeps that choice in three places: a private preferences file, the shared TorchConstant object's
 * flashlightType, and an optional listener. onFinishInflate loads the saved type and checks its
 * button. onCheckedChanged redraws every button's icon and, only on a real change, saves, notifies
 * and logs. Type values 0–2 are used directly as indexes into the id, icon and label arrays.
 */
package com.evbevan.shenzhi.ui.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.ui.BaseActivity;
import com.evbevan.shenzhi.util.BitmapUtil;
import com.evbevan.shenzhi.util.ObjectFactory;
import com.evbevan.shenzhi.util.TorchConstant;
import com.umeng.analytics.MobclickAgent;

/**
 *  led类型选择
 *
 */
public class FlashLightTypeView extends RadioGroup implements
        RadioGroup.OnCheckedChangeListener {
    /**
     * All these arrays are indexed by the type value, so entry i belongs to the same button.
     */
    private static final int[] rbIds = new int[] { R.id.rb_brightness,
            R.id.rb_flashlight, R.id.rb_all };
    private static final int[] uncheck = new int[] { R.drawable.sd_leixione,
            R.drawable.sd_leixitwo, R.drawable.sd_leixithree };
    private static final int[] checked = new int[] { R.drawable.sd_leixione_hover,
            R.drawable.sd_leixitwo_hover, R.drawable.sd_leixithree_hover };
    

    public static final int SCREEN = 0;// 屏幕灯
    public static final int FLASHLIGHT = 1;// 闪光灯
    public static final int SCREEN_FLASHLIGHT = 2;// 闪光灯和屏幕灯
    
    /**
     * Labels sent as the analytics event value, picked by the type index.
     */
    private static final String[] TYPE_DATA = new String[] { "屏幕灯", "闪光灯", "屏幕闪光灯" };
    /**
     * Stays -1 until onFinishInflate. Afterwards it holds the last type the listener accepted, so
     * the listener can tell a real change from a repeat.
     */
    private int LIGHT_TYPE=-1;
    private TorchConstant torchConstant;
	private SharedPreferences shareFlashType;
	
	
	public FlashLightTypeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		torchConstant=ObjectFactory.getInstance().getConstantUtil();
	}
	
	@Override
	protected void onFinishInflate() { 
		shareFlashType=getContext().getSharedPreferences(BaseActivity.SP_TYPE_FLASHLIGHT, Context.MODE_PRIVATE);
		// Defaults to FLASHLIGHT (1) when nothing has been saved yet.
		LIGHT_TYPE=shareFlashType.getInt(BaseActivity.SP_KEY_LIGHT_TYPE,FLASHLIGHT);
		torchConstant.flashlightType=LIGHT_TYPE;
		setOnCheckedChangeListener(this);
		// If this changes the checked button, the listener only redraws icons. LIGHT_TYPE already
		// equals the stored index, so nothing is saved or reported.
		check(rbIds[torchConstant.flashlightType]);
	}
	
	/**
	 * The type must be 0–2 or the array lookup throws. LIGHT_TYPE is set before check, so the
	 * listener sees no change: it redraws icons and updates flashlightType but does not save, call
	 * the listener or log.
	 */
	public void setFlashLightType(int type) {
		LIGHT_TYPE = type;
		check(rbIds[LIGHT_TYPE]);
	}
	
	private IFlashLightTypeChange flashLightTypeChange;
	public void setOnFlashLihgtChange(IFlashLightTypeChange flashLightTypeChange){
		this.flashLightTypeChange=flashLightTypeChange;
	}
	
	/** 选中状态发生变化 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Assumes the first three children are the radio buttons, in the same order as rbIds.
		for (int i = 0; i < 3; i++) {
			RadioButton rb = (RadioButton) group.getChildAt(i); 			
			Drawable drawable ;
			rb.setTextColor(torchConstant.textNormal);
			if (rbIds[i] == checkedId) {
				drawable= BitmapUtil.parsingThemeBitmapDrawable(getContext(), checked[i]);
				if (LIGHT_TYPE != i) {
					LIGHT_TYPE = i;
					// commit writes synchronously, so the new type is on disk before listeners
					// react.
					shareFlashType.edit().putInt(BaseActivity.SP_KEY_LIGHT_TYPE, LIGHT_TYPE).commit();
					if (flashLightTypeChange!=null) {
						flashLightTypeChange.flashLightChange(LIGHT_TYPE);
					}
					MobclickAgent.onEvent(getContext(), BaseActivity.UMENG_LED_TYPE, TYPE_DATA[LIGHT_TYPE]);
				}
			}else {
				drawable=BitmapUtil.parsingThemeBitmapDrawable(getContext(), uncheck[i]);
			}
			// setCompoundDrawables draws using the drawable's bounds, so they must be set or the
			// icon won't show.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
			rb.setCompoundDrawables(null, drawable, null, null);
		}
		// If checkedId matches no button (for example -1 after clearCheck), every icon shows
		// unchecked and the old type is kept.
		torchConstant.flashlightType=LIGHT_TYPE;
	}
	public interface IFlashLightTypeChange{
		public void flashLightChange(int type);
	} 
}
