/*
 * Process-wide lazy singleton holding one shared instance each of Gson, the DAO and task, the
 * constant holder, the theme observable, shake detector, share helper, sound effect and an LRU
 * bitmap cache. Each getter builds its object on first call and returns it afterwards, so getters
 * taking a Context keep the first caller's context. None of the getters is synchronized.
 */
package com.evbevan.shenzhi.util;

import android.content.Context;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.evbevan.shenzhi.hardware.ShakeDetector;
import com.evbevan.shenzhi.ui.share.Share;
import com.evbevan.shenzhi.ui.theme.ConcreteChangeThemeObservable;

/**
 * @ClassName: ObjectFactory
 * 对象工厂类
 */
public class ObjectFactory {

    private Gson gson;// gson解析库

    private TorchDAO torchDAO;// 数据库操作类

    private TorchTask torchTask;// 数据库任务类

    private TorchConstant torchconstant;// 配置参数类

    private ConcreteChangeThemeObservable concreteChangeThemeObservable;// 监听主题类
    private ShakeDetector shakedetector;
    private Share mShare;
    private SoundEffect soundEffect;

    private LruMemoryCache memoryCache;
    private static ObjectFactory objectFactory;

    public Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    public TorchDAO getTorchDAO(Context context) {
        if (torchDAO == null) {
            torchDAO = new TorchDAO(context);
        }
        return torchDAO;
    }

    public TorchTask getTorchTask(Context context) {
        if (torchTask == null) {
            // Built on the shared DAO, so task and getTorchDAO use one instance.
            torchTask = new TorchTask(getTorchDAO(context));
        }
        return torchTask;
    }

    public TorchConstant getConstantUtil() {
        if (torchconstant == null) {
            // Holds currentTheme, which BitmapUtil reads to choose resources or theme files.
            torchconstant = new TorchConstant();
        }
        return torchconstant;
    }

    public ConcreteChangeThemeObservable getChangeThemeObservable() {
        if (concreteChangeThemeObservable == null) {
            concreteChangeThemeObservable = new ConcreteChangeThemeObservable();
        }
        return concreteChangeThemeObservable;
    }
    
    public SoundEffect getSoundEffect(Context context){
        if(soundEffect==null){
            soundEffect=new SoundEffect(context);
        }
        return soundEffect;
        
    }

    public ShakeDetector getShakeDetector(Context context) {
        if (shakedetector == null) {
            shakedetector = new ShakeDetector(context);
        }
        return shakedetector;
    }

    public Share getShare(Context context) {
        if (mShare == null) {
            mShare = new Share(context);
        }
        return mShare;

    }
    
    public LruMemoryCache getMemoryCache(){
        if(memoryCache==null){
            // Limit of 3*1024*1024 = 3145728, as measured by the cache; BitmapUtil.getThemeBitmap
            // stores themed bitmaps here.
            memoryCache=new LruMemoryCache(3*1024*1024);
        }
        return memoryCache;
    }

    /**
     * Private so instances come only from getInstance.
     */
    private ObjectFactory() {

    }

    public static ObjectFactory getInstance() {
        if (objectFactory == null) {
            objectFactory = new ObjectFactory();
        }
        return objectFactory;
    }

}
