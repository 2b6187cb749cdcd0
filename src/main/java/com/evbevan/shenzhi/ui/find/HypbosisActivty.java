/*
 * Lists a fixed set of tracks, downloads the ones not yet cached, and controls playback through a
 * bound HypbosisService, with a volume seek bar and a countdown timer. initData builds allMusic
 * and the adapter. Tapping a downloaded track plays it through the binder, and tapping any other
 * track either starts a download or adds it to the wait queue in list. Download progress arrives
 * as messages on mHandler. On completion, the track is marked downloaded, recorded in the DAO, and
 * resorted, and the next queued download starts. mBinder stays null until onServiceConnected, so
 * binder calls depend on that connection having happened first.
 */
package com.evbevan.shenzhi.ui.find;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.model.MessageType;
import com.evbevan.shenzhi.model.MusicHyp;
import com.evbevan.shenzhi.model.WaitforDown;
import com.evbevan.shenzhi.service.HypbosisService;
import com.evbevan.shenzhi.ui.ShareTitleActivity;
import com.evbevan.shenzhi.util.MusciPalyUtil;
import com.evbevan.shenzhi.util.ObjectFactory;
import com.evbevan.shenzhi.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Future;

public class HypbosisActivty extends ShareTitleActivity implements
		MusciPalyUtil.OnMusicNextPrevious, View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {
	private boolean isFromHome = false;// 是否从首页进入

	private ImageButton button_lastone;
	private ImageButton button_nextone;
	private ImageButton button_shenyin_add;
	private ImageButton button_shenyin_shorten;
	private ImageButton button_playtorpause;
	private SeekBar seekBar_sound_control;
	private AudioManager mAudioManager;
	private HypbosisService.HypBinder mBinder = null;
	private TextView time_mini1;
	private TextView time_mini2;
	private TextView time_maohao;
	private TextView time_second1;
	private TextView time_second2;
	/**
	 * Countdown in seconds; it restarts at 900 after reaching zero.
	 */
	private long time = 900;
	private Handler mHandler;
	private int currentVolume;
	private int maxVolume;
	private ListView mListview;
	private String url;
	private String filename;
	private String downfilename;
	/**
	 * Network type from MusciPalyUtil; -1 is treated as no network.
	 */
	private int mnetstate;
	private String pathfile;// 文件的具体路径
	private int downloadTotalLength = 0;// 总长度
	private int downloadProgress = 0;// 下载的长度
	private Future future;
	private boolean ispaly = false;
	private HypMusicAdapter hypadapter;
	private ArrayList<MusicHyp> allMusic = new ArrayList<MusicHyp>();
	/**
	 * Index in allMusic of the track being downloaded; progress messages update this entry.
	 */
	private int nowdownpostion = -1;// 现在正在下载的postion
	private boolean isdownfile = false;// 是否在下载中
	private boolean misbind = false;// 是否绑定
	/**
	 * FIFO queue of downloads requested while another one was running.
	 */
	private List<WaitforDown> list = new ArrayList<WaitforDown>();

	public void WaitDown() {

		// Takes the head of the queue and starts it; does nothing when the queue is empty.
		if (list.size() > 0) {
			int mposition = list.get(0).postion;
			String mmfilename = list.get(0).filename;
			String mmurl = list.get(0).url;
			list.remove(0);
			downMusicing(mposition, mmfilename, mmurl);
		}

	}

	/**
	 * Only one download runs at a time. isdownfile stays true until the handler sees completion or
	 * a read or save error.
	 */
	public void downMusicing(int position, String mfilename, String murl) {
		isdownfile = true;

		downfilename = mfilename;
		// The file goes in the app's cache directory as filename plus ".mp3", and the handler
		// later records this same path in the DAO.
		pathfile = StorageUtils.getIndividualCacheDirectory(
				HypbosisActivty.this.getApplicationContext()).toString()
				+ "/" + mfilename + ".mp3";
		// The index is looked up by filename because sorting can move entries; if several match,
		// the last one wins.
		for (int i = 0; i < allMusic.size(); i++) {
			if (allMusic.get(i).filename.equals(mfilename)) {
				nowdownpostion = i;
			}
		}
		// The Future is kept so clearMemory can cancel the download.
		future = ObjectFactory
				.getInstance()
				.getTorchTask(HypbosisActivty.this.getApplicationContext())
				.downloadResource(mHandler, murl, pathfile);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.hypbosis);
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().containsKey("fromHome"))
			isFromHome = getIntent().getExtras().getBoolean("fromHome");
		Intent intentphy = new Intent(HypbosisActivty.this,
				HypbosisService.class);
		misbind = getApplicationContext().bindService(intentphy, connhyp,
				Service.BIND_AUTO_CREATE);// 绑定服务

		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				super.handleMessage(msg);

				switch (msg.what) {
				case MessageType.MESSAGE_TYPE_DOWNLOAD_TOTAL_LENGTH:
					// 文件的总长度

					downloadTotalLength = (Integer) msg.obj;

					break;
				case MessageType.MESSAGE_TYPE_DOWNLOAD_PROGRESS:

					// 当前下载的进度
					downloadProgress = (Integer) msg.obj;
					// Multiplying before dividing keeps integer precision; for example, total 2000
					// and progress 500 give 25.
					int benfenbi = downloadProgress * 100
							/ downloadTotalLength;

					allMusic.get(nowdownpostion).setDownprosser(benfenbi);
					// The download counts as complete only when progress exactly equals the total
					// length.
					if (downloadTotalLength == downloadProgress) {

						isdownfile = false;
						allMusic.get(nowdownpostion).setIsdown(true);
						// 下载完成保存数据
						ObjectFactory
								.getInstance()
								.getTorchDAO(
										getApplicationContext())
								.insertCuimian(
										allMusic.get(nowdownpostion).filename,
										pathfile);
						allMusic.get(nowdownpostion).setPlaypath(pathfile);
						// Resorting moves the new download up among the downloaded tracks before
						// the next queued file starts.
						listComparator(allMusic);
						// 开始下载等待中的下一个文件
						WaitDown();

					}

					hypadapter.notifyDataSetChanged();
					break;
				case MessageType.MESSAGE_TYPE_IO_EXCEPTION:
					// 文件读取异常，重置等待下载的列表
					if (list != null) {

						// A read failure resets every queued track to -1 and clears the queue, and
						// isdownfile goes false so the next tap can start a fresh download.
						for (int i = 0; i < list.size(); i++) {

							int positionm = list.get(i).postion;

													
							allMusic.get(positionm).setDownprosser(-1);
						}					
						isdownfile = false;
						list.clear();

					}
					Toast.makeText(getApplicationContext(), "文件读取异常,请重新下载!",
							Toast.LENGTH_SHORT).show();
					hypadapter.notifyDataSetChanged();

					break;
				case MessageType.MESSAGE_TYPE_FILE_NOTFOUND:
					
					if (list != null) {

						// A save failure gets the same reset as a read failure: queued tracks go
						// back to -1 and the queue is cleared.
						for (int i = 0; i < list.size(); i++) {

							int positionm = list.get(i).postion;

											
							allMusic.get(positionm).setDownprosser(-1);
						}
						isdownfile = false;
						list.clear();

					}
					// 文件保存异常
					Toast.makeText(getApplicationContext(), "文件保存异常,请重新下载!",
							Toast.LENGTH_SHORT).show();
					hypadapter.notifyDataSetChanged();
					break;

				case MessageType.MESSAGE_TYPE_JSON_EXCEPTION:
					// A JSON error is only printed; download state is left unchanged.
					System.out.println("json异常》" + msg.obj);
					break;
				}

			}

		};

		listComparator(allMusic);
	}

	public void listComparator(ArrayList<MusicHyp> allMusic) {
		// Downloaded tracks sort first, and each group keeps ascending postionnum. For example,
		// with #1 downloaded and #2 and #3 not, a finished download of #3 gives the order 1, 3, 2.
		Collections.sort(allMusic, new Comparator<MusicHyp>() {

			@Override
			public int compare(MusicHyp lhs, MusicHyp rhs) {

				// 首先判断是否已下载，然后判断插入的顺序
				int resultcoe = -1;
				int lhsNum = lhs.postionnum;
				int rhsNum = rhs.postionnum;
				boolean lhsDown = lhs.isIsdown();
				boolean rhsDown = rhs.isIsdown();

				if (lhsDown && rhsDown || !lhsDown && !rhsDown) {

					if (lhsNum < rhsNum) {
						resultcoe = -1;
					} else {
						resultcoe = 1;
					}
				} else if (lhsDown && !rhsDown || !lhsDown && rhsDown) {

					if (lhsDown) {
						resultcoe = -1;
					} else {
						resultcoe = 1;
					}
				}
				return resultcoe;
			}
		});
	}

	private ServiceConnection connhyp = new ServiceConnection() {// 链接服务

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// The service gets the shared allMusic list, and playback starts as soon as the
			// binding completes.
			mBinder = (HypbosisService.HypBinder) service;
			mBinder.resumedate(allMusic);

			musicpaly();

		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}
	};

	public boolean isfileexistx(String fileName) {
		File file = new File(fileName);
		return file.exists();
	}

	private void addmusicData(String name, String url, boolean fileexist,
			String filename, String playpath, int num) {

		// For tracks not flagged as present, the DAO is asked for a stored path; an empty string
		// means no record.
		if (!fileexist) {// 'no down'
			// 从数据库取得下载过的文件路径，然后判断文件是否存在
			String ispahtthere = ObjectFactory
					.getInstance()
					.getTorchDAO(HypbosisActivty.this.getApplicationContext())
					.queryCMname(filename);
			// When a stored path exists, it is used if the file is still on disk; otherwise the
			// stale record is deleted and the track stays marked not downloaded.
			if (!ispahtthere.equals("")) {// 文件存在则使用该路径播放，文件已被删除则从数据库删除记录
				fileexist = isfileexistx(ispahtthere);
				if (fileexist) {
					playpath = ispahtthere;
				} else {
					ObjectFactory
							.getInstance()
							.getTorchDAO(
									HypbosisActivty.this.getApplicationContext())
							.deletefile(filename);
				}
			}

		}

		MusicHyp musich = new MusicHyp();
		musich.setName(name);
		musich.setUrl(url);
		musich.setFilename(filename);
		musich.setIsdown(fileexist);
		musich.setPlaypath(playpath);
		// num is the insertion rank that listComparator uses as the secondary sort key.
		musich.postionnum = num;
		allMusic.add(musich);
	}

	/**
	 * Static, so every instance of this activity shares the same playing position.
	 */
	private static int currentPlayMusicPosition = 0;// 当前播放音乐位置

	@Override
	public void musicnextprevious(int m) {

		// Called through MusciPalyUtil when the service moves to another track; this moves the
		// highlight and scrolls the list to that row.
		currentPlayMusicPosition = m;
		// 跟新adapter
		dataSetChangedAdapter();

	}

	public void dataSetChangedAdapter() {
		hypadapter.setCurrentMusicPosition(currentPlayMusicPosition);
		hypadapter.notifyDataSetChanged();
		mListview.setSelection(currentPlayMusicPosition);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			// Setting the seek bar triggers onProgressChanged, which sets the stream volume.
			// SeekBar clamps the value to 0..max. The key is consumed, so the default handling does
			// not step the volume a second time.
			int currentVolume = mAudioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			currentVolume--;
			seekBar_sound_control.setProgress(currentVolume);

			return true;
		case KeyEvent.KEYCODE_VOLUME_UP:
			int currentVolume1 = mAudioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			currentVolume1++;
			seekBar_sound_control.setProgress(currentVolume1);

			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// Downloads, the timer and the service binding are released before leaving. Unless the
		// screen was opened from home, FindActivity is started again.
		clearMemory();
		super.onBackPressed();
		if (!isFromHome)
			startActivity(new Intent(HypbosisActivty.this, FindActivity.class));
		this.finish();
	}

	@Override
	public void onBack(View view) {

		clearMemory();
		super.onBack(view);
		if (!isFromHome)
			startActivity(new Intent(HypbosisActivty.this, FindActivity.class));
		this.finish();
	}

	@Override
	protected void initView() {
		// The digital font is applied to the five text views that make up the countdown clock.
		Typeface type = Typeface.createFromAsset(getAssets(),
				"fonts/digifaw.ttf");

		mListview = (ListView) findViewById(R.id.listview1);

		button_lastone = (ImageButton) findViewById(R.id.cuimian_lastone);
		button_nextone = (ImageButton) findViewById(R.id.cuimian_nextone);
		button_shenyin_add = (ImageButton) findViewById(R.id.cuimian_shenyin_add);
		button_shenyin_shorten = (ImageButton) findViewById(R.id.cuimian_shenyin_shorten);
		button_playtorpause = (ImageButton) findViewById(R.id.cuimian_playorpause);
		time_mini1 = (TextView) findViewById(R.id.cuimian_time_1);
		time_mini2 = (TextView) findViewById(R.id.cuimian_time_2);
		time_maohao = (TextView) findViewById(R.id.cuimian_time_3);
		time_second1 = (TextView) findViewById(R.id.cuimian_time_4);
		time_second2 = (TextView) findViewById(R.id.cuimian_time_5);
		time_mini1.setTypeface(type);
		time_mini2.setTypeface(type);
		time_maohao.setTypeface(type);
		time_second1.setTypeface(type);
		time_second2.setTypeface(type);
		seekBar_sound_control = (SeekBar) findViewById(R.id.sb_shenyin_control);

	}

	@Override
	protected void initListener() {
		button_lastone.setOnClickListener(this);
		button_nextone.setOnClickListener(this);
		button_shenyin_add.setOnClickListener(this);
		button_shenyin_shorten.setOnClickListener(this);
		button_playtorpause.setOnClickListener(this);
		seekBar_sound_control.setOnSeekBarChangeListener(this);

	}

	@Override
	protected void initData() {
		setTitleBackground(R.drawable.ic_find_title_bg);
		setTitleBackBtn(R.drawable.button_back_bg);
		setTitleNameColor(getResources().getColor(R.color.find_title));
		setTitleName(R.string.cuimian);

		MusciPalyUtil.getInstance().setMnextprevious(this);
		mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		maxVolume = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		MusciPalyUtil.getInstance().setMnextprevious(this);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		currentVolume = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);// 当前音量
		// The seek bar's max is the stream's max, so each progress step is one volume step.
		seekBar_sound_control.setMax(maxVolume);
		seekBar_sound_control.setProgress(currentVolume);
		// The first entry is passed as already present, so it skips the DAO lookup and can play
		// without a download.
		addmusicData("Kiss The Rain", "1", true, "kiss", "kisstherain.mp3", 1);
		addmusicData(
				"The Promise",
				"http://media.example:807/app/pic/1387464151The%20Promise.mp3",
				false, "thepromise", "", 2);
		addmusicData(
				"Love Hurts",
				"http://media.example:807/app/pic/1386725571Love%20%20Hurts.mp3",
				false, "lovehurts", "", 3);
		addmusicData(
				"安妮的仙境",
				"http://media.example:807/app/pic/1386314674%E5%AE%89%E5%A6%AE%E7%9A%84%E4%BB%99%E5%A2%83.mp3",
				false, "annixianjing", "", 4);
		addmusicData(
				"天空之城",
				"http://media.example:807/app/pic/1386314638%E5%A4%A9%E7%A9%BA%E4%B9%8B%E5%9F%8E.mp3",
				false, "tiankongzhicheng", "", 5);
		addmusicData(
				"夜的钢琴曲",
				"http://media.example:807/app/pic/1386314493%E5%A4%9C%E7%9A%84%E9%92%A2%E7%90%B4%E6%9B%B2.mp3",
				false, "tongnian", "", 6);
		addmusicData(
				"Always With Me",
				"http://media.example:807/app/pic/1386314425Always%20With%20Me.mp3",
				false, "alwayswuthme", "", 7);
		hypadapter = new HypMusicAdapter(HypbosisActivty.this, allMusic, 0);
		mListview.setAdapter(hypadapter);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				mnetstate = MusciPalyUtil.getAPNType(HypbosisActivty.this);
				MusciPalyUtil.getInstance();
				filename = allMusic.get(position).getFilename();
				url = allMusic.get(position).getUrl();
				boolean isthere = allMusic.get(position).isIsdown();

				// The timer is posted only when nothing is playing, because posting it twice would
				// run two chains and count down twice as fast. Passing false shows the pause icon.
				if (isthere) {
					// 播放音乐

					currentPlayMusicPosition = position;
					dataSetChangedAdapter();
					if (!ispaly) {
						mHandler.post(runnable_Timer);
						ImageResChange(false);
					}

					mBinder.palymusic(position);
					ispaly = true;
				} else {
					// With the network available, the download starts at once if none is running.
					// Otherwise the track is queued, and the -2 check keeps one track from being
					// queued twice.
					if (mnetstate != -1) {

						// 开始下载文件
						if (!isdownfile) {
							// 没有下载
							downMusicing(position, filename, url);
						} else {
							// 有下载部分放入list
							if (allMusic.get(position).getDownprosser() != -2) {
								allMusic.get(position).setDownprosser(-2);
								WaitforDown wfd = new WaitforDown();
								wfd.filename = filename;
								wfd.postion = position;
								wfd.url = url;
								list.add(wfd);
								hypadapter.notifyDataSetChanged();
							}

						}

					} else {
						Toast.makeText(getApplicationContext(), "网络不可用，请检查网络！",
								Toast.LENGTH_SHORT).show();
					}

				}

			}
		});

	}

	@Override
	protected void clearMemory() {
		if (future != null) {

			// cancel(true) also interrupts the download thread if it is running.
			future.cancel(true);
		}
		mHandler.removeCallbacks(runnable_Timer);
		// misbind makes sure the service is unbound only once, even though both back paths call
		// this method.
		if (mBinder != null && misbind) {
			getApplicationContext().unbindService(connhyp);
			misbind = false;
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.cuimian_lastone:
			// Previous and next start the timer and switch to the pause icon only if playback was
			// idle.
			if (!ispaly) {
				mHandler.post(runnable_Timer);
				ImageResChange(ispaly);
			}
			mBinder.previous();
			ispaly = true;
			break;
		case R.id.cuimian_nextone:
			if (!ispaly) {
				mHandler.post(runnable_Timer);
				ImageResChange(ispaly);
			}
			mBinder.next();
			ispaly = true;
			break;
		case R.id.cuimian_playorpause:
			if (!ispaly) {

				musicpaly();

			} else {

				musicpause();

			}

			break;
		case R.id.cuimian_shenyin_add:
			// Volume buttons go through the seek bar, whose change listener applies the volume and
			// keeps it within 0 to max.
			int currentVolume = mAudioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			currentVolume++;
			seekBar_sound_control.setProgress(currentVolume);
			break;
		case R.id.cuimian_shenyin_shorten:
			int currentVolume1 = mAudioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			currentVolume1--;
			seekBar_sound_control.setProgress(currentVolume1);

			break;
		default:
			break;
		}
	}

	public void musicpaly() {
		mHandler.post(runnable_Timer);

		// ImageResChange gets the state before the toggle, so going from not playing shows the
		// pause icon.
		ImageResChange(ispaly);
		ispaly = true;
		mBinder.palymusic();

	}

	public void musicpause() {
		mHandler.removeCallbacks(runnable_Timer);

		// The state passed in is still true here, so the icon switches to the play image.
		ImageResChange(ispaly);

		ispaly = false;
		mBinder.pausemusic();

	}

	/**
	 * true selects the play image and false the pause image. Callers pass the state before they
	 * change it.
	 */
	public void ImageResChange(boolean ispaly) {
		if (ispaly) {
			button_playtorpause
					.setBackgroundResource(R.drawable.cuimian_btn_selector_play);
		} else {
			button_playtorpause
					.setBackgroundResource(R.drawable.cuimian_btn_selector_pause);

		}

	}

	Runnable runnable_Timer = new Runnable() {

		@Override
		public void run() {

			// Decrementing before the check means the first immediate run from 900 shows 899. The
			// runnable reschedules itself every second while time stays above zero.
			time--;
			if (time > 0) {
				mHandler.postDelayed(this, 1000);
				formatLongToTimeStr(time);
			} else {
				// At zero, playback pauses, the countdown resets to 900 for the next play, and the
				// display shows all zeros.
				musicpause();
				time = 900;

				time_mini1.setText("0");
				time_mini2.setText("0");
				time_second1.setText("0");
				time_second2.setText("0");
			}

		}
	};

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// This runs for programmatic setProgress calls as well as user drags, so keys and buttons
		// change volume here; the flag suppresses the system feedback sound and vibration.
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress,
				AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

	public void formatLongToTimeStr(Long l) {

		int minute = 0;
		int second = 0;
		// Splits seconds into minutes and seconds across four single-digit views. For example, 899
		// gives 14 minutes and 59 seconds, shown as 1, 4, 5, 9. Because time starts at 900, the
		// minutes never exceed 14.
		second = l.intValue();
		if (second >= 60) {

			minute = second / 60; // 转换分
			second = second % 60; // 转换秒
		}
		// Values below 10 get a leading "0"; larger values are split into their two characters.
		if (minute < 10) {
			time_mini1.setText("0");
			time_mini2.setText(minute + "");
		} else {
			String minute_str = String.valueOf(minute);
			char minute_str1 = minute_str.charAt(0);
			time_mini1.setText(minute_str1 + "");
			char minute_str2 = minute_str.charAt(1);
			time_mini2.setText(minute_str2 + "");

		}
		if (second < 10) {
			time_second1.setText("0");
			time_second2.setText(second + "");
		} else {
			String second_str = String.valueOf(second);
			char second_str1 = second_str.charAt(0);
			time_second1.setText(second_str1 + "");
			char second_str2 = second_str.charAt(1);
			time_second2.setText(second_str2 + "");

		}

	}

}
