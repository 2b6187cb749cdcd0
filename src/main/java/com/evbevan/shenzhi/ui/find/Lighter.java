/*
 * Draws an interactive lighter with libGDX: a body, a cap that rotates between 0 and 135 degrees,
 * a striker wheel and a particle flame. A GestureDetector decides in touchDown whether the cap or
 * the wheel was hit. pan then turns the cap by the change in finger angle around the cap pivot, or
 * spins the wheel. panStop finishes the cap motion with a background thread that posts one-degree
 * steps to an Android Handler. render lights the flame after a wheel stroke of more than 5 px,
 * puts it out whenever the cap is below 70 degrees, and bends and sizes it from the accelerometer.
 * Boolean flags arm each sound so it plays once per gesture.
 */
package com.evbevan.shenzhi.ui.find;

import android.os.Handler;
import android.os.Message;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.Array;

/**
 * Screen-side coordinates come from two frames: sprites use libGDX bottom-left pixels, while
 * gesture callbacks give y growing downward.
 */
public class Lighter implements ApplicationListener ,GestureDetector.GestureListener{
	
	private static final float MIN_DEGREES = 0;
	private static final float MAX_DEGREES = 135;
	TextureAtlas atlas;//纹理map集
    SpriteBatch batch;//渲染精灵
    Stage stage;//2D舞台
    ParticleEffect effect;//特效

    Array<ParticleEmitter> emitters;//发射器
    int index;//当前索引

    Texture background;//背景图
    Sprite lighterBody;//打火机身体
    Sprite lighterCap;//打火机盖子
    Sprite wheel;//轮子
    private float deta_degree;//盖子旋转相差的角度
    private float current_degree = 0f;
    
    float fireLife = 0;//火焰的生命值，根据屏幕宽度而定
	Animation sparkAnim;//电火花动画
	/**
	 * Used as both wind scaling and timeline, so wind ramps linearly from 0 to full strength over
	 * the emitter's duration.
	 */
	float[] fa = new float[] { 0f, 1.0f };//风力的缩放和时间线
	float statetime = 0;//动画的状态时间
	/**
	 * Last downward pan delta on the wheel; render lights the flame when it exceeds 5 and then
	 * zeroes it.
	 */
	private float wheel_deltaY;// 控制轮子转动快慢
	
	private boolean isCapOpen = false;//检测盖子是否打开
	private boolean isFire = false;//火焰是否开始燃烧

	private boolean isCapTouch = false;//是否盖子被点击到
	private boolean isWheelTouch = false;//是否打火轮被点击到
	
	private Music music_open_start;//音乐对象，开始打开盖子的音效
	private Music music_open_end;//音乐对象，盖子完全打开的音效
	private Music music_close_start;//音乐对象，开始关闭盖子的音效
	private Music music_close_end;//音乐对象，盖子完全关闭的音效
	private Music music_spark;//音乐对象，打火的音效
	private boolean is_music_open_start_play = false;
	private boolean is_music_open_end_play = false;
	private boolean is_music_close_start_play = false;
	private boolean is_music_close_end_play = false;
	private boolean is_music_spark_play = false;

    /**
     * Pivot reference in touch coordinates (y down) for detaDegree; origin_cap_y flips the cap's
     * bottom-left y by subtracting it from the screen height.
     */
    private float origin_cap_x;//盖子圆心的原始x坐标
    private float origin_cap_y;//盖子圆心的原始y坐标
    private boolean is_auto_open = false;//是否自动打开
    private boolean is_auto_close = false;//是否自动关闭
    
    //button相关变量
    ImageButton button;//返回按钮
    Sprite buttonUp;//默认back按钮的样式图片
    Sprite buttonDown;//点击时变换back按钮的样式图片
    TextureAtlas buttonAtlas;//按钮中的纹理集
    
	@Override
	public void create() {
		// 创建场景实例，这里只有一个场景
		stage = new Stage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
		// 创建绘制精灵对象
		batch = new SpriteBatch();
		// 创建粒子特效
		effect = new ParticleEffect();                             
        effect.load(Gdx.files.internal("data/my.p"),  
                    Gdx.files.internal("data/"));
        // 设置粒子特效发射器的坐标
        effect.setPosition(Gdx.graphics.getWidth()/2, scaleHeightSize(320));
        // Copies all emitters from the effect file, then keeps only the one at index (0 unless
        // changed) in the effect, so just that emitter is drawn.
        emitters = new Array<ParticleEmitter>(effect.getEmitters());
        effect.getEmitters().clear();
        effect.getEmitters().add(emitters.get(index));
        effect.reset();
        
        // 火焰的生命值取屏幕宽度
        fireLife = Gdx.graphics.getWidth();
        // 根据生命值设置火焰的生命和大小
        emitters.get(index).getLife().setHigh(fireLife);
        // Flame life and scale follow screen width: on a 1080 px wide screen, life high is 1080
        // and scale high is 270.
        emitters.get(index).getScale().setHigh(fireLife / 4);
        
        // 加载背景
        background = new Texture(Gdx.files.internal("data/lighter_bg.png"));
        // 加载图片
        atlas = new TextureAtlas(Gdx.files.internal("data/pack_lighter"));
        // 打火机轮子
        wheel = atlas.createSprite("lighter_wheel");
        // All positions and sizes are authored for a 720x1280 layout; scaleWidthSize(74) on a 1080
        // px wide screen gives 111.
        wheel.setPosition(Gdx.graphics.getWidth()/2 + scaleWidthSize(74.0f),
        		scaleHeightSize(157.0f));
        wheel.setSize(scaleWidthSize(170.0f), scaleHeightSize(165.0f));
        wheel.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // 打火机盖子
        lighterCap = atlas.createSprite("lighter_cap");
        lighterCap.setPosition((Gdx.graphics.getWidth() - scaleWidthSize(506.0f) + scaleWidthSize(10.0f)) / 2,
        		scaleHeightSize(124.5f));
        lighterCap.setSize(scaleWidthSize(506.0f), scaleHeightSize(297.0f));
        lighterCap.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // 打火机外壳
        lighterBody = atlas.createSprite("lighter_body");
        lighterBody.setPosition((Gdx.graphics.getWidth() - scaleWidthSize(538.0f) + scaleWidthSize(10.0f)) / 2, 0);
        lighterBody.setSize(scaleWidthSize(538.0f), scaleHeightSize(401.0f));
        lighterBody.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        // 打火机电火花动画
        sparkAnim = new Animation(0.1f, atlas.findRegions("spark"));
        
        origin_cap_x = (Gdx.graphics.getWidth() - scaleWidthSize(506.0f) + scaleWidthSize(10.0f)) / 2 - scaleWidthSize(2.0f);
        origin_cap_y = Gdx.graphics.getHeight() - scaleHeightSize(124.5f) - scaleHeightSize(2.0f);
        
        // 创建打火机音效
        music_open_start = Gdx.audio.newMusic(Gdx.files.getFileHandle("data/open_start.ogg", Files.FileType.Internal));
        music_open_end = Gdx.audio.newMusic(Gdx.files.getFileHandle("data/open_end.ogg", Files.FileType.Internal));
        music_close_start = Gdx.audio.newMusic(Gdx.files.getFileHandle("data/close_start.ogg", Files.FileType.Internal));
        music_close_end = Gdx.audio.newMusic(Gdx.files.getFileHandle("data/close_end.ogg", Files.FileType.Internal));
        music_spark = Gdx.audio.newMusic(Gdx.files.getFileHandle("data/spark1.ogg", Files.FileType.Internal));
        
        //创建返回按钮
        buttonAtlas = new TextureAtlas(Gdx.files.internal("data/pack_button"));
        buttonUp = buttonAtlas.createSprite("backup");
        SpriteDrawable upDraw = new SpriteDrawable(new Sprite(buttonUp));
        buttonDown = buttonAtlas.createSprite("backdown");
        SpriteDrawable downDraw = new SpriteDrawable(new Sprite(buttonDown));
        button = new ImageButton(upDraw, downDraw);
        button.setSize(scaleWidthSize(120.0f), scaleHeightSize(120.0f));
        button.setPosition(0, Gdx.graphics.getHeight() - button.getHeight());
        button.addListener(new ClickListener() {
        	@Override
        	public void clicked(InputEvent event, float x, float y) {
        		// Any failure while signalling LighterActivity.exitHandler (with what = -1) is
        		// only printed, so it does not escape the click handling.
        		try {
					// 发送要退出程序的信息指令
					LighterActivity.exitHandler.sendEmptyMessage(-1);
				} catch (Throwable e) {
					e.printStackTrace();
				}
        	}
        });
        stage.addActor(button);
        
        // 创建多点触控事件，这里有2个事件监听对象，分别是
        // stage的输入事件监听，所以需要Stage这个事件
        // 手势的输入事件监听
        InputMultiplexer multiplexer = new InputMultiplexer();
        // The stage gets each input event before the gesture detector, so the back button is
        // offered touches first.
        multiplexer.addProcessor(stage);
        multiplexer.addProcessor(new GestureDetector(this));
        Gdx.input.setInputProcessor(multiplexer);
	}

	@Override
	public void render() {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		Gdx.gl.glClearColor(0, 0, 0, 0);
		// 投影，用来设置视角
		batch.getProjectionMatrix().setToOrtho2D(0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);         
        statetime += Gdx.graphics.getDeltaTime();//获取绘画之间的时间间隔
        batch.begin();
        // 火焰燃烧时的特效
        if(isFire){
        	batch.draw(background, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

            // Sideways tilt sets wind to 150 times accelerometer X; X = 2 gives wind 300, and
            // readings outside -10..10 leave the previous wind in place.
            if (Gdx.input.getAccelerometerX() > -10f && Gdx.input.getAccelerometerX() < 10f) {// 左右晃动手机  
                emitters.get(index).getWind().setActive(true);  
                emitters.get(index).getWind().setHigh(Gdx.input.getAccelerometerX() * 150f);  
                emitters.get(index).getWind().setRelative(false);  
                emitters.get(index).getWind().setScaling(fa);  
                emitters.get(index).getWind().setTimeline(fa);  
            }
            
            //上下晃动手机，控制火力大小
            if (Gdx.input.getAccelerometerY() > 0f && Gdx.input.getAccelerometerY() < 10f) {  
                emitters.get(index).getLife().setActive(true);
                // Upright phones give the tallest flame: with fireLife 1080, Y = 9.8 gives life
                // 1074 and Y = 5 gives 930.
                emitters.get(index).getLife().setHigh(fireLife - ( 10f - Gdx.input.getAccelerometerY()) * 30f);
            }
                
            effect.draw(batch, Gdx.graphics.getDeltaTime());
        }//end if(isFire)
        
        // 当打火机盖子打开不足时，不燃烧
        // 这里设置阀值为70度
        if(lighterCap.getRotation() < 70f){
        	isFire = false;// 停止燃烧
    		effect.reset();
        }
        
        // 点击到打火轮时产生火花
        if(isWheelTouch){
        	// One spark frame is drawn per qualifying stroke; zeroing wheel_deltaY means the next
        	// spark needs another downward pan.
        	if(wheel_deltaY > 5f){
        		// 绘制电火花动画
                batch.draw(sparkAnim.getKeyFrame(statetime, true), 
                		scaleWidthSize(310.0f), scaleHeightSize(125.0f), scaleWidthSize(242.0f), scaleHeightSize(165.0f));
        		isFire = true;// 开始燃烧
        		wheel_deltaY = 0;
        	}
        }
        
        // 绘制打火机轮子
        wheel.draw(batch);
        // 设置打火机轮子的中心点坐标
        wheel.setOrigin(scaleWidthSize(170.0f) / 2.0f, scaleHeightSize(165.0f) / 2.0f);
        // 绘制打火机的身体
        lighterBody.draw(batch);
        // 绘制打火机的盖子
        lighterCap.draw(batch);
        // 设置打火机盖子中心点坐标
        lighterCap.setOrigin(scaleWidthSize(2.0f), scaleHeightSize(2.0f));
        
        // 如果手机向一侧用力倾斜，就自动打开盖子
        if ( Gdx.input.getAccelerometerX() > 15f && lighterCap.getRotation() == MIN_DEGREES && !is_auto_open) {
        	is_auto_open = true;
        	autoOpenAnim();
        }
        // 如果手机向另一侧用力倾斜，就自动关闭盖子
        if ( Gdx.input.getAccelerometerX() < -15f && lighterCap.getRotation() == MAX_DEGREES && !is_auto_close) {
        	is_auto_close = true;
        	autoCloseAnim();
        }
        batch.end();
		stage.act();//场景刷新
		stage.draw();//场景中所有演员绘制
	}

	@Override
	public void dispose() {
		// Releases every GPU and audio resource created in create.
		batch.dispose();
		stage.dispose();
		effect.dispose();
		background.dispose();
		atlas.dispose();
		buttonAtlas.dispose();
		music_open_start.dispose();
		music_open_end.dispose();
		music_close_start.dispose();
		music_close_end.dispose();
		music_spark.dispose();
	}

	@Override
	public void pause() {
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void resume() {
	}
	
	/**
	 * 缩放宽度像素，从720*1280的标准尺寸变换至不同分辨率
	 * @param realSize  以720*1280的标准的尺寸
	 * @return 屏幕实际尺寸
	 */
	private float scaleWidthSize(float realSize){
		// Maps a 720-wide layout value to real pixels: 360 maps to half the screen width on any
		// device.
		return realSize/720*Gdx.graphics.getWidth();
	}
	
	/**
	 * 缩放高度像素，从720*1280的标准尺寸变换至不同分辨率
	 * @param realSize  以720*1280的标准的尺寸
	 * @return 屏幕实际尺寸
	 */
	private float scaleHeightSize(float realSize){
		// Same mapping for height against 1280: 640 maps to half the screen height.
		return realSize/1280*Gdx.graphics.getHeight();
	}

	/**
	 * y grows downward here, so y > height - scale(640) means the lower half of the screen. With
	 * the cap open, the wheel zone (right 250/720 of the width) is tested first and the cap zone
	 * only if it missed. With the cap closed, only the cap zone counts. A hit arms that part's
	 * sounds and, for the cap, records the starting finger angle.
	 */
	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {
		
		// 當蓋子已經打開時
		if(isCapOpen){
			// 當蓋子已經打開，那么只判斷是否打火輪
			if(x > (Gdx.graphics.getWidth() - scaleWidthSize(250.0f)) && 
					x < scaleWidthSize(720.0f) && 
					y > (Gdx.graphics.getHeight() - scaleHeightSize(640.0f)) && 
					y < Gdx.graphics.getHeight()){
				isWheelTouch = true;
				is_music_spark_play = true;
				is_music_open_start_play = false;
				is_music_open_end_play = false;
				is_music_close_start_play = false;
				is_music_close_end_play = false;
			}else{
				isWheelTouch = false;
			}
			// 如果沒有點擊到打火輪
			if(!isWheelTouch){
				if(x > 0 && x < scaleWidthSize(640.0f) && 
						y > (Gdx.graphics.getHeight() - scaleHeightSize(640.0f)) && 
						y < Gdx.graphics.getHeight()){
					isCapTouch = true;
					is_music_spark_play = false;
					is_music_open_start_play = true;
					is_music_open_end_play = true;
					is_music_close_start_play = true;
					is_music_close_end_play = true;
					current_degree = detaDegree(x, y);
				}else{
					isCapTouch = false;
				}
			}
		}else{//end if(isCapOpen) 這裡才是判斷盖子是否點到了	
			if(x > 0 && x < scaleWidthSize(640.0f) && 
					y > (Gdx.graphics.getHeight() - scaleHeightSize(640.0f)) && 
					y < Gdx.graphics.getHeight()){
				isCapTouch = true;
				is_music_spark_play = false;
				is_music_open_start_play = true;
				is_music_open_end_play = true;
				is_music_close_start_play = true;
				is_music_close_end_play = true;
				current_degree = detaDegree(x, y);
			}else{
				isCapTouch = false;
			}
		}
		return false;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {
		return false;
	}

	@Override
	public boolean longPress(float x, float y) {
		return false;
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		return false;
	}

	/**
	 * Cap drags turn the cap by the change in finger angle since the last pan. A cap already
	 * outside 0..135 is not moved. Otherwise the step is clamped so the result stays in range: at
	 * 130 a step of 10 becomes 5 and lands on 135. Reaching 135 or 0 clears isCapTouch so the end
	 * sound and auto motion are not entered again. Wheel drags rotate only on downward motion, by
	 * -1.3 times deltaY (10 px gives -13 degrees), and play the spark sound once per touch when
	 * the delta exceeds 5.
	 */
	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		// 選中了打火機蓋子
		if(isCapTouch){
	        // 判断倾斜度
			float degree = detaDegree(x, y);
			float dete = degree - current_degree;// 當前手指的滑動角度差
			addDegree(dete);
			current_degree = degree;
	        // 判断倾斜度的范围
	        if(lighterCap.getRotation() > 135 || lighterCap.getRotation() < 0)
	        	return false;
	    	// 旋转角度至最值时停止
	    	if (lighterCap.getRotation() + deta_degree < 0) {  
	    		deta_degree = -lighterCap.getRotation();  
	    	} else if (lighterCap.getRotation() + deta_degree > 135) {  
	    		deta_degree = 135- lighterCap.getRotation();  
	    	}
	    	
	    	lighterCap.rotate(deta_degree);// 修改盖子的角度
	    	
	    	// 如果手指向下滑
	    	if(deta_degree > 0 && lighterCap.getRotation() == deta_degree){
	    		// 压住
	    		if(is_music_open_start_play){
	    			music_open_start.play();
	    			is_music_open_start_play = false;
	    		}// end if(is_music_open_start_play)
	    	}
	    	// 如果手指向下滑
	    	if(deta_degree > 0 && lighterCap.getRotation() == MAX_DEGREES){
	    		isCapTouch = false;// 防止多次进入抬起操作
	    		// 缓冲
	    		if(is_music_open_end_play){
	    			music_open_end.play();
	    			is_music_open_end_play = false;
	    		}// end if(is_music_open_end_play)
	    	}
	    	
	    	// 如果手指向上滑
			if(deta_degree < 0 && lighterCap.getRotation() == (MAX_DEGREES + deta_degree)){
	    		// 关闭，抬起
	    		if(is_music_close_start_play){
	    			music_close_start.play();
	    			is_music_close_start_play = false;
	    		}// end if(is_music_close_start_play)
	    	}
			// 如果手指向上滑
			if(deta_degree < 0 && lighterCap.getRotation() == 0){
	    		isCapTouch = false;// 防止多次进入抬起操作
	    		// 关闭，缓冲
	    		if(is_music_close_end_play){
	    			music_close_end.play();
	    			is_music_close_end_play = false;
	    		}// end if(is_music_close_end_play)
	    	}
	    	
		}else if(isWheelTouch){// 选中了打火轮
			if(deltaY > 0f){// 向下滑动才旋转
				wheel_deltaY = deltaY;
				wheel.rotate(- deltaY * 1.3f);// 设置轮子的旋转角度
				if(is_music_spark_play){
					if(wheel_deltaY > 5f){
						music_spark.play();
						is_music_spark_play = false;
					}
				}// end if(is_music_spark_play)
			}
		}
		return false;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
    	// On release, a cap past 60 degrees finishes opening and anything at or below closes; all
    	// flags are then cleared, so sounds are armed again only by the next touchDown.
    	if(isCapTouch){
	    	// 松手后根据盖子角度自动打开或关闭盖子
	    	if(lighterCap.getRotation() > 60){
	    		// 自动打开
	    		autoOpenAnim();
	    	}else{
	    		// 自动关闭
	    		autoCloseAnim();
	    	}
    	}
    	deta_degree = 0;
    	isCapTouch = false;
    	isWheelTouch = false;
    	is_music_open_start_play = false;
		is_music_open_end_play = false;
		is_music_close_start_play = false;
		is_music_close_end_play = false;
		is_music_spark_play = false;
		return false;
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		return false;
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2,
			Vector2 pointer1, Vector2 pointer2) {
		return false;
	}
	
	//盖子自动旋转的消息处理
	private Handler handler = new Handler(){  
        // Rotations are applied on the thread whose Looper this Handler was bound to when Lighter
        // was constructed, not on the animation thread; each step also clears both auto flags.
        @Override
        public void handleMessage(Message msg) {
        	float degress = (Float) msg.obj;
        	lighterCap.rotate(degress);// 修改盖子的角度
        	is_auto_open = false;
        	is_auto_close = false;
        }  
	};
	
	/**
	 * 自动执行打开盖子动画
	 */
	private void autoOpenAnim(){
		isCapOpen = true;
    	float current = lighterCap.getRotation();// 当前的盖子角度
    	final float rotate = MAX_DEGREES - current;
    	if(current == 0){
    		music_open_start.play();// 播放声音
    	}
    	// 执行蓋子打開动画
    	new Thread(){  
    	      @Override
    	      public void run(){
    	    	  float aready = 0;
	        	  while(aready < rotate){
	        	  	  try  
	        	  	  {  
	        	  	  	  Thread.sleep(1);  
	        	  	  	  Message msg = new Message();
	        	  	  	  msg.obj = 1f;
	        	  	  	  aready += (Float)msg.obj;
	        	  	  	  handler.sendMessage(msg);
	        	  	  }  
	        	  	  catch (InterruptedException e)  
	        	  	  {  
	        		  	e.printStackTrace();  
	        	  	  }  
	        	  }
	        	  // 最終進行微調一下角度
        	  	  try  
    	  	  	  {  
    	  	  	  	  Thread.sleep(1);  
    	  	  	  	  Message msg = new Message();
    	  	  	  	  msg.obj = rotate - aready;
    	  	  	  	  music_open_end.play();// 播放声音
    	  	  	  	  handler.sendMessage(msg);
    	  	  	  }  
    	  	  	  catch (InterruptedException e)  
    	  	  	  {  
    		  	  	e.printStackTrace();  
    	  	  	  }  
    	      }  
    	}.start();
	}
	
	/**
	 * 自动执行关闭盖子动画
	 */
	private void autoCloseAnim(){
		isCapOpen = false;
    	float current = lighterCap.getRotation();// 当前的盖子角度
    	final float rotate = MIN_DEGREES - current;
    	if(current == MAX_DEGREES){
    		music_close_start.play();// 播放声音
    	}
    	new Thread(){  
  	      @Override
  	      public void run(){
  	    	  float aready = 0;
	        	  while(aready > rotate){
	        	  	  try  
	        	  	  {  
	        	  	  	  Thread.sleep(1);  
	        	  	  	  Message msg = new Message();
	        	  	  	  msg.obj = -1f;
	        	  	  	  aready += (Float)msg.obj;
	        	  	  	  handler.sendMessage(msg);
	        	  	  }  
	        	  	  catch (InterruptedException e)  
	        	  	  {  
	        		  	e.printStackTrace();  
	        	  	  }  
	        	  }
  	      	// 最終進行微調一下角度
  	      	  try  
	  	  	  {  
	  	  	  	  Thread.sleep(1);  
	  	  	  	  Message msg = new Message();
	  	  	  	  msg.obj = rotate - aready;
	  	  	  	  music_close_end.play();// 播放声音
	  	  	  	  handler.sendMessage(msg);
	  	  	  }  
	  	  	  catch (InterruptedException e)  
	  	  	  {  
		  	  		e.printStackTrace();  
	  	  	  }  
  	      }  
    	}.start();
	}
	
	/**
	 * 计算角度
	 * @param target_x 目标触点x坐标
	 * @param target_y 目标触点y坐标
	 * @return 返回角度
	 */
	private float detaDegree(float target_x, float target_y){  
        float deta_x = target_x - origin_cap_x;  
        float deta_y = target_y - origin_cap_y;  
        double radian;  
        if (deta_x != 0) {  
            float tan = Math.abs(deta_y/deta_x);  
            if (deta_x > 0) {  
                if (deta_y >= 0) {  
                    radian = Math.atan(tan);  
                } else {  
                    radian = 2 * Math.PI - Math.atan(tan);  
                }  
            } else {  
                if (deta_y >= 0) {  
                    radian = Math.PI - Math.atan(tan);  
                } else {  
                    radian = Math.PI + Math.atan(tan);  
                }  
            }  
        } else {  
            if (deta_y > 0) {  
                radian = Math.PI / 2;  
            } else {
                radian = -Math.PI / 2;  
            }  
        }
        return (float) (360 - 180 * radian / Math.PI);  
    }

	/**
	 * 增加角度
	 * @param dete 增加角度
	 */
	private void addDegree(float dete){
		// Unwraps jumps across the 0/360 seam: moving from 355 to 5 gives -350, corrected to +10,
		// so the cap turns by the small real step.
		if (dete < -270) {  
            dete += 360;  
        } else if(dete > 270) {  
            dete -= 360;  
        }
		deta_degree = dete;
	}

}
