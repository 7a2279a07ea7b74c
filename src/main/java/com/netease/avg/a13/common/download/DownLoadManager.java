/*
 * Downloads the resource files of one game at a time and tracks each game's progress and status
 * through DBCacheManager. addGameInfoToDB, run on a new thread, stops the running game and
 * replaces the executor. It then reads the game's total config from a local cache or the portal
 * API and hands it to analysisUrls. analysisUrls and buildDownloadList turn that config into
 * SQLDownLoadInfo items in mSqlInfoList, skipping files already recorded in the resource id table,
 * and addUrlToTaskList starts up to five self-continuing addCircleTask chains that drain that
 * queue. Every finished or skipped file passes through finishOnTask, which advances the stored
 * count and marks the game status 2 near the end, while the stop, start and networkChange methods
 * move games between status 1 (downloading) and status 7 (waiting).
 */
package com.netease.avg.a13.common.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.netease.avg.a13.SdkInitState;
import com.netease.avg.a13.event.DownloadActionEvent;
import com.netease.avg.a13.bean.CommonBean;
import com.netease.avg.a13.bean.GameIdBean;
import com.netease.avg.a13.bean.GameTotalConfigBean;
import com.netease.avg.a13.common.download.dbcontrol.FileHelper;
import com.netease.avg.a13.common.download.dbcontrol.bean.SQLDownLoadInfo;
import com.netease.avg.a13.common.xrichtext.RichTextPaths;
import com.netease.avg.a13.network.HttpCallback;
import com.netease.avg.a13.network.HttpClient;
import com.netease.avg.a13.db.GameConfigDaoUtils;
import com.netease.avg.a13.db.entity.GameConfigBean;
import com.netease.avg.a13.db.entity.ResourceBean;
import com.netease.avg.a13.manager.DBCacheManager;
import com.netease.avg.a13.manager.ResourceIdManager;
import com.netease.avg.a13.util.CommonUtil;
import com.netease.avg.a13.util.NetWorkUtils;
import com.netease.avg.a13.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class DownLoadManager {

	/**
	 * Shared by every DownLoader created here; stopGameDownload and stopPreloadGame shut it down,
	 * and addGameInfoToDB builds a fresh one, because a shut-down executor rejects new work.
	 */
	private ThreadPoolExecutor pool;
	/**
	 * DownLoaders that have been started and not yet removed; success and error callbacks remove
	 * their own entry, and the stop paths iterate a copy of it.
	 */
	private List<DownLoader> mTaskingList = Collections
			.synchronizedList(new ArrayList<DownLoader>());
	/**
	 * Pending downloads not yet handed to a DownLoader; getOneDownLoadInfo takes from the front,
	 * so files start in the order buildDownloadList produced them.
	 */
	private List<SQLDownLoadInfo> mSqlInfoList = Collections
			.synchronizedList(new ArrayList<SQLDownLoadInfo>());
	/**
	 * Filled only by initDownloadingList, and only while it is still empty, with entries in status
	 * 1, 4, 6 or 7.
	 */
	private List<GameConfigBean> mDownloadingList = Collections
			.synchronizedList(new ArrayList<GameConfigBean>());
	/**
	 * Used both as the executor's core and maximum thread count and as the number of addCircleTask
	 * chains seeded, so at most five files are in flight per game.
	 */
	private final int MAX_DOWNLOADING_TASK = 5;
	private boolean mIsSupportBreakpoint = false;
	private String userID = "game";
	private Context mContext;
	/**
	 * Grows by one each time addGameInfoToDB starts a game, so the game started last carries the
	 * highest queue id.
	 */
	private int mMaxQueueId = 0;
	/**
	 * Last progress percentage seen by finishOnTask; seeded by analysisUrls from the stored count
	 * so the first completion of a resumed game does not trigger a write for an unchanged
	 * percentage.
	 */
	private int mLastBaiFen = 0;
	/**
	 * Completions counted since addGameInfoToDB last reset it; finishOnTask compares it with the
	 * stored count so files counted in an earlier run are not counted twice.
	 */
	private int mFinishNumber = 0;
	/**
	 * Time of the last throttled progress write in finishOnTask, used to keep writes at least one
	 * second apart.
	 */
	private long mLastUpdateTime = 0;
	/**
	 * Created in the constructor, so its callbacks run on the Looper of the thread that built this
	 * manager.
	 */
	private android.os.Handler mHandler;

	public interface OperateListener {
		void finish();
	}

	/**
	 * Posted by networkChange one second after a disconnect while a game is downloading, and
	 * removed by any later network change, so a brief drop shows no toast.
	 */
	private Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			ToastUtil.getInstance().toast("似乎已断开与互联网的连接");
		}
	};

	private SharedPreferences mPreferences;

	public DownLoadManager(Context context) {
		mContext = context;
		// The executor is built before the handler; both exist before any start method can be
		// called.
		init();
		mHandler = new android.os.Handler();
	}

	private synchronized void init() {
		pool = new ThreadPoolExecutor(MAX_DOWNLOADING_TASK, MAX_DOWNLOADING_TASK, 30,
				TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(200000));
	}

	/**
	 * Resumes after a restart by restarting the first status 1 game, or if there is none the first
	 * status 7 game, with the mobile-network check enabled.
	 */
	public void recoverDownload() {
		changeUser("game");
		if (mTaskingList == null) {
			mTaskingList = new ArrayList<DownLoader>();
		}
		List<GameConfigBean> list = GameConfigDaoUtils.getInstance().queryAllDataByQueue();
		boolean goDown = false;
		if(list != null) {
			for (GameConfigBean bean : list) {
				if(bean != null && bean.getStatus() == 1) {
					addGameInfoToDB((int) bean.gameId, bean.getGameVersion(), bean.gameName,
							bean.getGameCover(), 0, null, true);
					goDown = true;
					break;
				}
			}
			// Reached only when no game was still marked status 1.
			if(!goDown) {
				for (GameConfigBean bean : list) {
					if(bean != null && bean.getStatus() == 7) {
						addGameInfoToDB((int) bean.gameId, bean.getGameVersion(), bean.gameName, bean.getGameCover(), 0, null, true);
						break;
					}
				}
			}
		}
	}

	/**
	 * op 1 restarts the game from scratch, op 0 resumes it; netChange enables the mobile-network
	 * check. The listener is called once the work is handed off or fails, not when the files
	 * finish.
	 */
	public void addGameInfoToDB(int id, int gameVersion, String gameName, String gameCover, int op,
			OperateListener listener, boolean netChange) {
		final int type = op;
		final OperateListener operateListener = listener;
		final int gameId = id;
		final String name = gameName;
		final int version = gameVersion;
		final String cover = gameCover;
		final boolean checkNetType = netChange;
		new Thread(new Runnable() {
			@Override
			public void run() {
				Log.e("game_down", ":1:" + System.currentTimeMillis());
				GameConfigBean gameConfig = null;
				changeUser("game");
				Gson gson = new Gson();
				// Stopping the running game moves it to status 7, and its shutdownNow leaves the
				// old executor unusable, hence the new pool below.
				stopCurrentGameDownload();
				// Lets the old pool's idle threads end instead of lingering after it is replaced.
				pool.allowCoreThreadTimeOut(true);
				pool = new ThreadPoolExecutor(MAX_DOWNLOADING_TASK, MAX_DOWNLOADING_TASK, 30,
						TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(2000 * 100));
				Log.e("game_down", ":2:" + System.currentTimeMillis());
				try {
					// Round-tripping through JSON gives a separate copy, so the edits below do not
					// touch the cached bean until updateOneBean stores them; any failure leaves
					// gameConfig null and a new bean is used.
					gameConfig = gson.fromJson(gson.toJson(DBCacheManager.getInstance()
							.getGameConfigBean(gameId)), GameConfigBean.class);
				} catch (Exception e) {
				}

				if (gameConfig == null) {
					gameConfig = new GameConfigBean();
				}
				// Zero, negative or empty arguments keep the values already stored for the game.
				if (gameId > 0) {
					gameConfig.setGameId(gameId);
				}
				if (!TextUtils.isEmpty(name)) {
					gameConfig.setGameName(name);
				}
				if (version > 0) {
					gameConfig.setGameVersion(version);
				}
				if (!TextUtils.isEmpty(cover)) {
					gameConfig.setGameCover(cover);
				}
				// Restarting the per-run counter is what lets finishOnTask skip the completions
				// already reflected in the stored count.
				mFinishNumber = 0;
				mMaxQueueId++;
				gameConfig.setStatus(1);
				gameConfig.setQueueId(mMaxQueueId);
				if (gameConfig.getTime() == 0) {
					gameConfig.setTime(System.currentTimeMillis());
				}
				// op 1 clears the stored count; analysisUrls clears it again after rebuilding the
				// totals.
				if (type == 1) {
					gameConfig.setNum(0);
				}
				// On a mobile connection with the check enabled nothing is saved or downloaded; a
				// DownloadActionEvent carrying the prepared config and op is posted instead, and
				// the listener is released.
				if (checkNetType && NetWorkUtils.getNetWorkType(mContext) == NetWorkUtils.NetWorkType.MOBILE) {
					EventBus.getDefault().post(new DownloadActionEvent(gameConfig, false, type));
					if (operateListener != null) {
						operateListener.finish();
					}
				} else {
					// The config is saved as status 1 before the resource list is built, so
					// getDownloadingGameId already reports this game.
					DBCacheManager.getInstance().updateOneBean(gameConfig, 2, true);
					if (type == 1) {
						DBCacheManager.getInstance().deleteGameConfig(gameConfig);
					}
					// The total config is cached under the game id plus "_resource", the same key
					// the network branch writes, so later starts skip the request.
					String jsonString = RichTextPaths.readCache(gameConfig.gameId + "_resource");
					if (!TextUtils.isEmpty(jsonString)) {
						try {
							GameTotalConfigBean gameTotalConfig = gson.fromJson(jsonString,
									GameTotalConfigBean.class);
							analysisUrls(gameConfig, gameTotalConfig, operateListener, type);
						} catch (Exception e) {
							if (operateListener != null) {
								operateListener.finish();
							}
						}

					} else {
						final GameConfigBean gameConfigF = gameConfig;
						String url = "https://avg.example/avg-portal-api/game/" + gameId
								+ "/config/total";
						// The callback runs asynchronously; parse failures, empty responses and
						// request failures all just release the listener and leave the game at
						// status 1 with nothing queued.
						HttpClient.getInstance().get(url, (HashMap) null, new HttpCallback<CommonBean>() {
							@Override
							public void onResponse(CommonBean response) {
								if (response != null && response.getData() != null) {
									try {
										RichTextPaths.writeCache(response.getData(), gameId + "_resource");
										GameTotalConfigBean gameTotalConfig = gson.fromJson(response.getData(),
												GameTotalConfigBean.class);
										analysisUrls(gameConfigF, gameTotalConfig,
												operateListener, type);
									} catch (Exception e) {
										if (operateListener != null) {
											operateListener.finish();
										}
									}
								} else {
									Log.e("start game1:", "53::" + System.currentTimeMillis());
									if (operateListener != null) {
										operateListener.finish();
									}
								}
							}

							@Override
							public void onFailure(String reason) {
								if (operateListener != null) {
									operateListener.finish();
								}
							}
						});

					}
				}
			}
		}).start();
	}

	/**
	 * Stops the running game, then sets every game that is not in status 2 to status 4 and saves
	 * it.
	 */
	public synchronized void stopAllGame(OperateListener listener) {
		List<GameConfigBean> configs = DBCacheManager.getInstance().getGameConfigBeanList();

		stopCurrentGameDownload();
		if (configs.size() > 0) {
			for (int i = 0; i < configs.size(); i++) {
				GameConfigBean config = configs.get(i);
				if (config != null) {
					if (config.status != 2) {
						config.setStatus(4);
						DBCacheManager.getInstance().updateOneBean(
								config, 2, true);
					}
				}
			}
		}
	}

	/**
	 * Restarts the first game in status 7, with the mobile-network check enabled; if there is none
	 * the listener is released at once.
	 */
	public void startPendingGame(OperateListener listener) {
		final OperateListener operateListener = listener;
		List<GameConfigBean> list = GameConfigDaoUtils.getInstance().queryAllDataByQueue();
		if(list != null) {
			boolean goDown = false;
			for (GameConfigBean bean : list) {
				if(bean != null && bean.getStatus() == 7) {
					addGameInfoToDB((int) bean.gameId, bean.getGameVersion(), bean.gameName, bean.getGameCover(), 0, operateListener, true);
					goDown = true;
					break;
				}
			}
			if(!goDown) {
				if(operateListener != null) {
					operateListener.finish();
				}
			}
		} else {
			if(operateListener != null) {
				operateListener.finish();
			}
		}
	}

	/**
	 * Acts only when no game is in status 1; it restarts the first status 6 game, otherwise it
	 * just releases the listener.
	 */
	public void startLackStorageGame(OperateListener listener) {
		final OperateListener operateListener = listener;
		List<GameConfigBean> list = DBCacheManager.getInstance().getGameConfigBeanList();
		int gameId = getDownloadingGameId();
		if(list != null && gameId <= 0) {
			boolean goDown = false;
			for (GameConfigBean bean : list) {
				if(bean!=null && bean.getStatus() == 6) {
					addGameInfoToDB((int) bean.gameId, bean.getGameVersion(), bean.gameName, bean.getGameCover(), 0, operateListener, true);
					goDown = true;
					break;
				}
			}
			if(!goDown) {
				if(operateListener != null) {
					operateListener.finish();
				}
			}
		} else {
			if(operateListener != null) {
				operateListener.finish();
			}
		}
	}

	/**
	 * The downloading id is read before any status is rewritten, so the check further down can
	 * tell whether the chosen game is the one already running.
	 */
	public void startAllGame(OperateListener listener) {
		GameConfigBean gameConfig = null;
		final OperateListener operateListener = listener;
		List<GameConfigBean> configs = GameConfigDaoUtils.getInstance().queryAllDataByQueue();

		int gameId = getDownloadingGameId();
		if (configs.size() > 0) {
			for (int i = 0; i < configs.size(); i++) {
				GameConfigBean config = configs.get(i);
				if (config != null) {
					if (config.status != 2) {
						// The first unfinished game starts downloading, the rest wait
						if(gameConfig == null) {
							config.setStatus(1);
							gameConfig = config;
						} else {
							config.setStatus(7);

						}
						DBCacheManager.getInstance().updateOneBean(config, 2, true);
					}
				}
			}
			if(gameConfig != null) {
				// If the first unfinished game is already the running one, it is left running and
				// not restarted.
				if(gameConfig.gameId != gameId) {
					// The mobile-network check is off on this path, so downloading starts on any
					// connection.
					addGameInfoToDB((int)gameConfig.gameId, gameConfig.getGameVersion(), gameConfig.gameName, gameConfig.getGameCover(), 0, operateListener, false);
				} else {
					if(operateListener != null) {
						operateListener.finish();
					}
				}
			} else {
				if(operateListener != null) {
					operateListener.finish();
				}
			}
		} else {
			if(operateListener != null) {
				operateListener.finish();
			}
		}
	}

	/**
	 * Cancels all queued and running files, then stores status on the game; status 4 also clears
	 * its queue id and promotes the next status 7 game. opType is not read here.
	 */
	public void stopGameDownload(int id, int status, OperateListener listener, int opType) {
		final int gameId = id;
		final OperateListener operateListener = listener;
		// The pool stays shut down afterwards; addGameInfoToDB is where a replacement is created.
		List<Runnable> runnableList = pool.shutdownNow();
		if (runnableList.size() > 0) {
			for (Runnable runnable : runnableList) {
				pool.remove(runnable);
			}
		}
		mSqlInfoList.clear();
		try {
			// A snapshot is iterated so that removals from the shared list while loaders stop do
			// not disturb the loop.
			for (DownLoader taskDownLoader : new ArrayList<DownLoader>(mTaskingList)) {
				taskDownLoader.stop();
				taskDownLoader.destroy();
			}
		} catch (Exception e) {

		}

		GameConfigBean configBean = DBCacheManager.getInstance().getGameConfigBean(gameId);
		if (configBean != null) {
			configBean.setStatus(status);
			if(status == 4) {
				configBean.setQueueId(0);
			}
			DBCacheManager.getInstance().updateOneBean(configBean, 2, true);
		}
		Log.e("SSSS1S", new Gson().toJson(DBCacheManager.getInstance().getGameConfigBeanList()));
		// Only status 4 hands over to a waiting game; any other status, such as the 7 used by
		// stopCurrentGameDownload, just releases the listener.
		if(status == 4) {
			List<GameConfigBean> list = DBCacheManager.getInstance().getGameConfigBeanList();
			if(list != null) {
				boolean goDown = false;
				for (GameConfigBean bean : list) {
					if(bean != null && bean.getStatus() == 7) {
						addGameInfoToDB((int) bean.gameId, bean.getGameVersion(), bean.gameName, bean.getGameCover(), 0, operateListener, true);
						goDown = true;
						break;
					}
				}
				if(!goDown) {
					if(operateListener != null) {
						operateListener.finish();
					}
				}
			} else {
				if(operateListener != null) {
					operateListener.finish();
				}
			}
		} else {
			if(operateListener != null) {
				operateListener.finish();
			}
		}
	}

	/**
	 * The stopped game goes to status 7, so a later startPendingGame or recoverDownload can resume
	 * it.
	 */
	public void stopCurrentGameDownload() {
		int gameId = getDownloadingGameId();
		if(gameId > 0) {
			stopGameDownload(gameId, 7, null, 0);
		}
	}

	/**
	 * Also seeds mMaxQueueId from the first matching entry's queue id when it is still 0, so new
	 * games are numbered after existing ones.
	 */
	public void initDownloadingList() {
		List<GameConfigBean> list = GameConfigDaoUtils.getInstance().queryAllDataByQueue();
		if(list != null && mDownloadingList != null && mDownloadingList.size() == 0) {
			for (GameConfigBean bean : list) {
				if(bean != null && (bean.getStatus() == 1 || bean.getStatus() == 4 || bean.getStatus() == 6 || bean.getStatus() == 7)) {
					mDownloadingList.add(bean);
					if(mMaxQueueId == 0) {
						mMaxQueueId = bean.getQueueId();
					}
				}
			}
		}
	}

	/**
	 * Returns the id of the first cached config in status 1, narrowed to int, or 0 when none is
	 * downloading.
	 */
	public int getDownloadingGameId() {
		List<GameConfigBean> list = DBCacheManager.getInstance().getGameConfigBeanList();
		if(list != null) {
			for (GameConfigBean bean : list) {
				if(bean != null && bean.getStatus() == 1) {
					return (int)bean.gameId;
				}
			}
		}
		return 0;
	}

	public GameConfigBean getDownloadingGame() {
		List<GameConfigBean> list = DBCacheManager.getInstance().getGameConfigBeanList();
		if(list != null) {
			for (GameConfigBean bean : list) {
				if(bean != null && bean.getStatus() == 1) {
					return bean;
				}
			}
		}
		return null;
	}

	/**
	 * Gathers the config's video, setting, audio, cv and font lists as other files and its image
	 * and role lists as images, then removes duplicates within each group; null groups are
	 * skipped.
	 */
	private void analysisUrls(GameConfigBean gameConfig, GameTotalConfigBean gameTotalConfig, OperateListener listener, int type) {
		if (gameConfig != null && gameTotalConfig != null) {
			List<String> imageList = new ArrayList<>();
			List<String> otherList = new ArrayList<>();
			if(gameTotalConfig.getResource() != null) {
				if(gameTotalConfig.getResource().getVideo() != null) {
					otherList.addAll(gameTotalConfig.getResource().getVideo());
				}
				if(gameTotalConfig.getResource().getSetting() != null) {
					otherList.addAll(gameTotalConfig.getResource().getSetting());
				}
				if(gameTotalConfig.getResource().getAudio() != null) {
					otherList.addAll(gameTotalConfig.getResource().getAudio());
				}
				if(gameTotalConfig.getResource().getCv() != null) {
					otherList.addAll(gameTotalConfig.getResource().getCv());
				}
				if(gameTotalConfig.getResource().getFontFamilies() != null) {
					otherList.addAll(gameTotalConfig.getResource().getFontFamilies());
				}
				if(gameTotalConfig.getResource().getImage() != null) {
					imageList.addAll(gameTotalConfig.getResource().getImage());
				}
				if(gameTotalConfig.getResource().getRoles() != null) {
					imageList.addAll(gameTotalConfig.getResource().getRoles());
				}
				Log.e("game_down", ":4:" + System.currentTimeMillis());
				List<String> temp = CommonUtil.removeDuplicate(otherList);
				otherList.clear();
				otherList.addAll(temp);
				temp = CommonUtil.removeDuplicate(imageList);
				imageList.clear();
				imageList.addAll(temp);
				Log.e("game_down", ":5:" + System.currentTimeMillis());
			}
			List<String> gameConfigUrls = new ArrayList<>();
			// The main config URL is always added, so the total computed below is at least 1 and
			// the percentage division never divides by zero.
			gameConfigUrls.add(CommonUtil.checkUrl("https://avg.example/avg-portal-api/game/" + gameConfig.gameId + "/config"));
			if(gameTotalConfig.getScene() != null) {
				// Scene ids of 0 or less get no URL.
				for (Integer i : gameTotalConfig.getScene()) {
					if(i > 0) {
						gameConfigUrls.add(CommonUtil.checkUrl("https://avg.example/avg-portal-api/game/" + gameConfig.gameId + "/config/scene/" + i));
					}
				}
			}
			if(gameTotalConfig.getResource() != null) {
				gameConfig.setSize(gameTotalConfig.getResource().getSize());
			}
			// The total counts every URL before skipping, so files already on record still count
			// toward it; with isRetry true they are reported through finishOnTask as they are
			// skipped.
			gameConfig.setTotalNum(otherList.size() + imageList.size() + gameConfigUrls.size());
			if(type == 1) {
				gameConfig.setNum(0);
			}
			DBCacheManager.getInstance().updateOneBean(gameConfig, 0, true);
			// Example: 37 stored of 200 total gives 18.5, truncated to 18.
			mLastBaiFen = (int)(((float)gameConfig.getNum() / (float)gameConfig.getTotalNum()) * 100);
			// isRetry is true so skipped files are counted, and isStart and isPause are false.
			addUrlToTaskList(gameConfig.gameId + "", imageList, otherList, gameConfigUrls, gameConfig.gameVersion, true, false, false, gameConfig, listener, type);
		}
	}

	/**
	 * gameId must parse as an int, or parseInt throws. With tracking skipped, this only makes sure a
	 * row exists for the game. Otherwise the id is stored only when above 0, inserting a row first
	 * if needed.
	 */
	public void updateUrlIds(String url, String gameId) {
		if (!TextUtils.isEmpty(gameId)) {
			int numericGameId = Integer.parseInt(gameId);
			Gson gson = new Gson();
			if (SdkInitState.skipDownloadTracking) {
				if (!TextUtils.isEmpty(url)) {
					ResourceBean bean = ResourceIdManager.getGameIdsDaoUtils().queryOne(url);
					if (bean == null) {
						GameIdBean gameIdBean = new GameIdBean();
						bean = new ResourceBean(url, gson.toJson(gameIdBean));
						ResourceIdManager.getGameIdsDaoUtils().insertData(bean);
					}
				}
			} else {
				if (!TextUtils.isEmpty(url) && numericGameId > 0) {
					ResourceBean bean = ResourceIdManager.getGameIdsDaoUtils().queryOne(url);

					if (bean == null) {
						GameIdBean gameIdBean = new GameIdBean();
						bean = new ResourceBean(url, gson.toJson(gameIdBean));
						bean.addId(numericGameId);
						ResourceIdManager.getGameIdsDaoUtils().insertData(bean);
					} else {
						bean.addId(numericGameId);
						ResourceIdManager.getGameIdsDaoUtils().insertData(bean);
					}
				}
			}
		}
	}

	public void setSupportBreakpoint(boolean isSupportBreakpoint) {
	}

	public void changeUser(String userID) {
		this.userID = userID;
		FileHelper.setUserID(userID);
	}

	public int addTask(String gameID, String taskID, String url, String fileName) {
		return addTask(gameID, taskID, url, fileName, null);
	}

	/**
	 * Counts one finished or skipped file for the game; type and fileName are not read. With
	 * tracking skipped or no cached config nothing changes.
	 */
	public synchronized void finishOnTask(int type, final String fileName, final String gameId) {
		if(!TextUtils.isEmpty(gameId)) {
			if(!SdkInitState.skipDownloadTracking) {
				GameConfigBean gameConfigBean = DBCacheManager.getInstance().getGameConfigBean(Long.parseLong(gameId));
				if (gameConfigBean != null) {
					mFinishNumber++;
					// Example: stored count 50 after a restart, so completions 1 to 50 of this run
					// change nothing and the 51st raises the count to 51.
					if(mFinishNumber > gameConfigBean.getNum()) {
						gameConfigBean.setNum(gameConfigBean.getNum() + 1);
						// The game is complete when the count reaches 99 percent of the total and
						// fewer than 10 files remain. For a total of 1000 that means at least 991;
						// for 200, at least 198.
						if (gameConfigBean.getNum() >= gameConfigBean.getTotalNum() * 99 / 100
								&& gameConfigBean.getTotalNum() - gameConfigBean.getNum() < 10) {
							gameConfigBean.setStatus(2);
							gameConfigBean.hasNew = 1;
							DBCacheManager.getInstance().updateOneBean(gameConfigBean, 2, true);
						} else {
							// Progress is saved only when the whole percentage changes and over a
							// second has passed since the last save; a change inside that second
							// is recorded in mLastBaiFen but not written.
							int baifen = (int) (((float) gameConfigBean.getNum() / (float) gameConfigBean
									.getTotalNum()) * 100);
							if (baifen != mLastBaiFen) {
								mLastBaiFen = baifen;
								if(Math.abs(mLastUpdateTime - System.currentTimeMillis()) > 1000) {
									mLastUpdateTime = System.currentTimeMillis();
									DBCacheManager.getInstance().updateOneBean(
											gameConfigBean,
											2,
											true);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Downloads one file outside the game queue. It returns -1 when the file already exists, after
	 * counting it through finishOnTask, and 1 once a loader is started; a null taskID falls back
	 * to fileName.
	 */
	public int addTask(final String gameID, final String taskID, String url, String fileName, String image) {
		final String temTaskID = taskID == null ? fileName : taskID;
		// This overload checks only whether a file named by the task id exists in the default
		// folder; fileName and image are not read.
		int attachmentState = getAttachmentState(temTaskID, fileName, image);
		if (attachmentState != 1) {
			finishOnTask(0, temTaskID, gameID);
			return attachmentState;
		}

		SQLDownLoadInfo info = new SQLDownLoadInfo();
		info.setGameId(gameID);
		info.setUserID(userID);
		info.setDownloadSize(0L);
		info.setFileSize(0L);
		info.setTaskID(temTaskID);
		info.setFileName(fileName);
		info.setUrl(url);

		if (image == null) {
			// With no image path the file lands in the default folder under the task id; otherwise
			// the image argument is the full target path.
			info.setFilePath(FileHelper.getFileDefaultPath() + File.separator + temTaskID);
		} else {
			info.setFilePath(image);
		}
		final DownLoader taskDownLoader = new DownLoader(mContext, info, pool, userID,
				mIsSupportBreakpoint, true);
		// On success the file is counted and its loader is removed from mTaskingList by matching
		// task id; errors are ignored.
		taskDownLoader.setDownLodSuccesslistener(new DownLoader.DownLoadSuccess() {
			@Override
			public void onTaskSuccess(String taskID) {
				finishOnTask(1, taskID, gameID);
				try {
					int size = mTaskingList.size();
					for (int i = 0; i < size; i++) {
						try {
							DownLoader fileDownLoad = mTaskingList.get(i);
							if (fileDownLoad.getTaskID().equals(taskID)) {
								mTaskingList.remove(fileDownLoad);
								return;
							}
						} catch (Exception e) {

						}
					}
				} catch (Exception e) {

				}
			}

			@Override
			public void onError(String msg) {

			}
		});
		if (mIsSupportBreakpoint) {
			taskDownLoader.setSupportBreakpoint(true);
		} else {
			taskDownLoader.setSupportBreakpoint(false);
		}
		try {
			// The loader is tracked only after start returns normally.
			taskDownLoader.start();
			mTaskingList.add(taskDownLoader);

		} catch (Exception e) {
			taskDownLoader.start();
		}
		return 1;
	}

	/**
	 * Returns and removes the head of the pending queue, or null when it is empty.
	 */
	private SQLDownLoadInfo getOneDownLoadInfo() {
		if (mSqlInfoList != null && mSqlInfoList.size() > 0) {
			return mSqlInfoList.remove(0);
		} else {
			return null;
		}
	}

	private void removeOneTask(DownLoader fileDownLoad) {
		try {
			if (mTaskingList != null && mTaskingList.contains(fileDownLoad)) {
				mTaskingList.remove(fileDownLoad);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Starts one file and, when it ends, pulls the next pending item and starts it 50 ms later
	 * through a new Handler, so each seeded chain keeps one file in flight until the queue is
	 * empty.
	 */
	public void addCircleTask(final SQLDownLoadInfo sqlDownloadInfo) {
		if (sqlDownloadInfo != null) {
			final String gameID = sqlDownloadInfo.getGameId();
			final DownLoader taskDownLoader = new DownLoader(mContext, sqlDownloadInfo, pool,
					userID, mIsSupportBreakpoint, true);
			// Tracked before start so the stop paths can reach it even while it is starting.
			mTaskingList.add(taskDownLoader);
			taskDownLoader.setDownLodSuccesslistener(new DownLoader.DownLoadSuccess() {
				@Override
				public void onTaskSuccess(String taskID) {
					removeOneTask(taskDownLoader);
					// Records the finished task id against the game in the resource id table,
					// which is what lets buildDownloadList skip this file next time.
					updateUrlIds(taskID, gameID);
					finishOnTask(1, taskID, gameID);
					// A new Handler binds to the Looper of the thread running this callback.
					final SQLDownLoadInfo info = getOneDownLoadInfo();
					if (info != null) {
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								addCircleTask(info);
							}
						}, 50);
					} else if(mTaskingList != null && mTaskingList.size() == 0) {
						// Runs only for the chain whose file ends last, when both the running and
						// pending lists are empty; a status 1 game above 95 percent is then marked
						// status 2, even if finishOnTask's stricter rule was not met.
						if(!SdkInitState.skipDownloadTracking && (mSqlInfoList != null && mSqlInfoList.size() == 0)) {
							GameConfigBean config = DBCacheManager.getInstance().getGameConfigBean(Long.valueOf(gameID));
							if(config != null && config.status == 1 && config.getBaiFen() > 95) {
								config.status = 2;
								config.hasNew = 1;
								DBCacheManager.getInstance().updateOneBean(config, 2, true);
							}
						}
					}
				}

				@Override
				public void onError(String msg) {
					// Without a connection the failed file is neither counted nor replaced, so
					// this chain stops; networkChange later restarts the game.
					if (mContext != null
							&& !NetWorkUtils.getNetWorkType(mContext).equals(
							NetWorkUtils.NetWorkType.NONE)) {
						removeOneTask(taskDownLoader);
						// A failed file is counted as done, using the message in place of a file
						// name, and unlike success it is not recorded in the resource id table.
						finishOnTask(1, msg, gameID);
						final SQLDownLoadInfo info = getOneDownLoadInfo();
						if (info != null) {
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									addCircleTask(info);
								}
							}, 50);
						} else if(mTaskingList != null && mTaskingList.size() == 0) {
							if(!SdkInitState.skipDownloadTracking && (mSqlInfoList != null && mSqlInfoList.size() == 0)) {
								GameConfigBean config = DBCacheManager.getInstance().getGameConfigBean(Long.valueOf(gameID));
								if(config != null && config.status == 1 && config.getBaiFen() > 95) {
									config.status = 2;
									config.hasNew = 1;
									DBCacheManager.getInstance().updateOneBean(config, 2, true);
								}
							}
						}
					}
				}
			});
			if (mIsSupportBreakpoint) {
				taskDownLoader.setSupportBreakpoint(true);
			} else {
				taskDownLoader.setSupportBreakpoint(false);
			}
			try {
				taskDownLoader.start();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns -1 when a file with this name already exists in the default folder, 1 otherwise;
	 * only the first argument is read.
	 */
	private int getAttachmentState(String filePartialUrl, String fileName, String filePath) {
		int rt = 1;
		File file = new File(FileHelper.getFileDefaultPath() + File.separator + filePartialUrl);
		if (file.exists()) {
			rt = -1;
		}
		return rt;
	}

	/**
	 * Returns -1 when the name is in the given list of recorded ids, 1 otherwise.
	 */
	private int getAttachmentState(String filePartialUrl, List<String> finishedFileIds) {
		int rt = 1;
		if (finishedFileIds.contains(filePartialUrl)) {
			rt = -1;
		}
		return rt;
	}

	/**
	 * Stops, destroys and removes the first loader with this task id; an exception during the
	 * search ends it.
	 */
	public void deleteTask(String taskID) {
		if (!TextUtils.isEmpty(taskID)) {
			int size = mTaskingList.size();
			for (int i = 0; i < size; i++) {
				try {
					DownLoader downLoader = mTaskingList.get(i);
					if (downLoader != null && downLoader.getTaskID().equals(taskID)) {
						downLoader.stop();
						downLoader.destroy();
						mTaskingList.remove(downLoader);
						return;
					}
				} catch (Exception e) {
					return;
				}
			}
		}
	}

	/**
	 * Removes only the cached config record; running loaders are not touched.
	 */
	public void deleteGameTask(GameConfigBean gameConfigBean) {
		if(gameConfigBean != null) {
			DBCacheManager.getInstance().deleteOneBean(gameConfigBean);
		}
	}

	/**
	 * Unlike deleteTask, the stopped loader stays in mTaskingList.
	 */
	public void stopTask(String taskID) {
		try {
			int size = mTaskingList.size();
			for (int i = 0; i < size; i++) {
				DownLoader fileDownLoad = mTaskingList.get(i);
				if (fileDownLoad.getTaskID().equals(taskID)) {
					fileDownLoad.stop();
					fileDownLoad.destroy();
					return;
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * The file name is the part after the last "/"; a URL ending in "/" keeps the whole URL as its
	 * name. addResizeQuery adds the resize query to the request URL only, not to the name.
	 */
	private void downOne(String resUrl, boolean isRetry, String gameId, boolean addResizeQuery,
			List<SQLDownLoadInfo> sqlInfoList, List<String> allTaskIds,
			List<String> finishedFileIds) {
		if (TextUtils.isEmpty(resUrl) || sqlInfoList == null || allTaskIds == null
				|| finishedFileIds == null) {
			return;
		}
		String fileName = resUrl;
		int lastXIndex = resUrl.lastIndexOf("/");
		if (lastXIndex != -1 && lastXIndex + 1 < resUrl.length()) {
			fileName = resUrl.substring(lastXIndex + 1);
		}
		// Receives the ids read from the resource id table, not the list in the allTaskIds
		// position, which is only null-checked.
		int attachmentState = getAttachmentState(fileName, finishedFileIds);
		if (attachmentState != 1) {
			if (isRetry) {
				finishOnTask(0, fileName, gameId);
			}
			return;
		}

		SQLDownLoadInfo info = new SQLDownLoadInfo();
		info.setGameId(gameId);
		info.setUserID(userID);
		info.setDownloadSize(0L);
		info.setFileSize(0L);
		info.setTaskID(fileName);
		info.setFileName(fileName);
		if (addResizeQuery) {
			// Only the request URL gets the fixed resize query; the task id and file name stay the
			// bare last path segment.
			info.setUrl(resUrl + "?fop=imageView/2/w/9999/q/40");
		} else {
			info.setUrl(resUrl);
		}
		if (0 == 0) {
			info.setFilePath(FileHelper.getFileDefaultPath() + File.separator + fileName);
		} else {
			info.setFilePath(null);
		}

		sqlInfoList.add(info);
	}

	/**
	 * If any game is waiting in status 7, the running downloads are left alone; otherwise the pool
	 * is shut down and all queued and running files are cancelled.
	 */
	public void stopPreloadGame() {
		GameConfigBean gameConfig = null;
		List<GameConfigBean> configs = DBCacheManager.getInstance().getGameConfigBeanList();
		boolean startNew = false;
		if (configs.size() > 0) {
			for (int i = 0; i < configs.size(); i++) {
				gameConfig = configs.get(i);
				if (gameConfig != null && gameConfig.status == 7) {
					startNew = true;
					break;
				}
			}
		}
		if(!startNew) {
			List<Runnable> runnableList = pool.shutdownNow();
			if (runnableList.size() > 0) {
				for (Runnable runnable : runnableList) {
					pool.remove(runnable);
				}
			}
			mSqlInfoList.clear();
			try {
				for (DownLoader taskDownLoader : new ArrayList<DownLoader>(mTaskingList)) {
					taskDownLoader.stop();
					taskDownLoader.destroy();
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Queues files for a game on a new thread without touching any stored config: no game bean is
	 * passed and isRetry is false, so nothing goes through finishOnTask at build time. Items are
	 * appended to whatever is already pending.
	 */
	public void preloadGame(final String gameId, final List<String> imageList,
			final List<String> otherList, final List<String> gameConfigUrls, final int gameVersion) {
		if(TextUtils.isEmpty(gameId) || imageList == null || otherList == null || gameConfigUrls == null) {
			return;
		}
		changeUser("game");
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<String> finishedFileIds = new ArrayList<>();
				List<SQLDownLoadInfo> list = buildDownloadList(gameId, imageList, otherList,
                        gameConfigUrls, gameVersion, false, false, finishedFileIds, null, 0);
				mSqlInfoList.addAll(list);
				if (mSqlInfoList != null && mSqlInfoList.size() > 0) {
					// Seeds up to five chains; with fewer items, the remaining calls get null and
					// start nothing.
					for (int i = 0; i < MAX_DOWNLOADING_TASK; i++) {
						SQLDownLoadInfo info = getOneDownLoadInfo();
						if (info != null) {
							addCircleTask(info);
						}
					}
				}
			}
		}).start();
	}

	/**
	 * Rebuilds the queue for a game and starts it; the listener is released right after seeding,
	 * before any file completes. isPause is not read.
	 */
	public void addUrlToTaskList(final String gameId, final List<String> imageList,
			final List<String> otherList, final List<String> gameConfigUrls,
			final int gameVersion, boolean isRetry, boolean isStart, boolean isPause,final GameConfigBean gameConfigBean, final OperateListener operateListener, final int type) {
		if (TextUtils.isEmpty(gameId) || imageList == null || otherList == null || gameConfigUrls == null || gameConfigBean == null) {
			if(operateListener != null) {
				operateListener.finish();
			}
			return;
		}
		List<String> finishedFileIds = new ArrayList<String>();
		// Both lists are emptied before the rebuild; loaders left from an earlier run are no
		// longer tracked after this, so callers stop them first, as addGameInfoToDB does.
		mSqlInfoList.clear();
		mTaskingList.clear();
		List<SQLDownLoadInfo> list = buildDownloadList(gameId, imageList, otherList, gameConfigUrls, gameVersion, isRetry, isStart, finishedFileIds, gameConfigBean, type);
		mSqlInfoList.addAll(list);
		if (mSqlInfoList != null && mSqlInfoList.size() > 0) {
			for (int i = 0; i < MAX_DOWNLOADING_TASK; i++) {
				SQLDownLoadInfo info = getOneDownLoadInfo();
				if (info != null) {
					addCircleTask(info);
				}
			}
		}
		if(operateListener != null) {
			operateListener.finish();
		}
	}

	/**
	 * Types 1 and 2 cancel the pending toast and, unless tracking is skipped, resume the first
	 * waiting game; type 0 stops the running game. Other values do nothing.
	 */
	public synchronized void networkChange(int type) {
		GameConfigBean gameBean = null;
		// Network changes within 8 seconds of the guard time are ignored
		if (Math.abs(System.currentTimeMillis() - SdkInitState.networkChangeGuardTime) >= 8000) {
			switch (type) {
				case 1:
					if(mHandler != null && mRunnable != null) {
						mHandler.removeCallbacks(mRunnable);
					}
					if(!SdkInitState.skipDownloadTracking) {
						startPendingGame(null);
					}
					break;
				case 2:
					if(mHandler != null && mRunnable != null) {
						mHandler.removeCallbacks(mRunnable);
					}
					if(!SdkInitState.skipDownloadTracking) {
						startPendingGame(null);
					}
					break;
				// If a game was downloading, the toast is scheduled one second later, and the game
				// is stopped into status 7 so a reconnect can resume it.
				case 0:
					gameBean = getDownloadingGame();
					if(mHandler != null && mRunnable != null) {
						mHandler.removeCallbacks(mRunnable);
					}
					if(gameBean != null && mHandler != null && mRunnable != null) {
						mHandler.postDelayed(mRunnable, 1000);
					}
					stopCurrentGameDownload();
					break;
			}
		}
	}

	/**
	 * Attaches the listener under the "private" key to the first loader with this task id;
	 * exceptions end the search.
	 */
	public synchronized void setSingleTaskListener(String taskID, DownLoadListener listener) {
		try {
			int size = mTaskingList.size();
			for (int i = 0; i < size; i++) {
				DownLoader fileDownLoad = mTaskingList.get(i);
				if (fileDownLoad.getTaskID().equals(taskID)) {
					fileDownLoad
							.setDownLoadListener("private", listener);
					return;
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Builds the pending items in three passes: other files, then config files, then images. Every
	 * pass skips names found in the ids recorded for the game, counting them when isRetry is true,
	 * and returns null only when finishedFileIds is null.
	 */
	private List<SQLDownLoadInfo> buildDownloadList(final String gameId, final List<String> imageList, final List<String> otherList,
											   final List<String> gameConfigUrls, final int gameVersion, boolean isRetry,
			boolean isStart, List<String> finishedFileIds, final GameConfigBean gameConfigBean, int type) {
		List<SQLDownLoadInfo> sqlInfoList = new ArrayList<SQLDownLoadInfo>();
		if (finishedFileIds != null) {
			List<String> tempsIds = new ArrayList<>();
			// Recorded ids are loaded only for type 0, so with type 1 every file is queued again.
			if(type == 0) {
				List<ResourceBean> tempList = ResourceIdManager.getGameIdsDaoUtils().queryAll(gameId);
				if(tempList != null) {
					for (ResourceBean bean : tempList) {
						if (bean != null && !TextUtils.isEmpty(bean.getUrl())) {
							tempsIds.add(bean.getUrl());
						}
					}
				}
			}
			// An empty entry ends this pass, so later entries in the same list are not queued.
			for (int i = 0; i < otherList.size(); i++) {
				if (TextUtils.isEmpty(otherList.get(i))) {
					break;
				}
				String resUrl = otherList.get(i);
				// Cropped image: the file name carries the crop's x and y offsets
				if(!TextUtils.isEmpty(resUrl) && resUrl.contains("?fop=imageView/4/")) {
					String fileName = "error";
					try {
						String tempUrl = otherList.get(i);
						String query = tempUrl.substring(tempUrl.lastIndexOf("?"));
						tempUrl = tempUrl.substring(0, tempUrl.lastIndexOf("?"));
						if(tempUrl.lastIndexOf("/") > 1) {
							// Example: ".../b.png?fop=imageView/4/x/10/y/20/w/50" becomes
							// "b.png_10_20", since the text between "x/" and "/y" and between "y/"
							// and "/w" is kept. If parsing fails the name stays "error".
							tempUrl = tempUrl.substring(tempUrl.lastIndexOf("/") + 1) + "_" + query.substring(query.indexOf("x/") + 2, query.indexOf("/y" )) + "_" + query.substring(query.indexOf("y/") + 2, query.indexOf("/w" ));
							fileName = tempUrl;
						}
					} catch (Exception e) {

					}
					int attachmentState = getAttachmentState(fileName, tempsIds);
					if (attachmentState != 1) {
						if (isRetry) {
							finishOnTask(0, fileName, gameId);
						}
						continue;
					}

					SQLDownLoadInfo info = new SQLDownLoadInfo();
					info.setGameId(gameId);
					info.setUserID(userID);
					info.setDownloadSize(0L);
					info.setFileSize(0L);
					info.setTaskID(fileName);
					info.setFileName(fileName);
					// The full URL, query included, is requested for a cropped image.
					info.setUrl(otherList.get(i));
					if (0 == 0) {
						info.setFilePath(FileHelper.getFileDefaultPath() + File.separator + fileName);
					} else {
						info.setFilePath(null);
					}

					sqlInfoList.add(info);
				} else {
					if(!TextUtils.isEmpty(resUrl)) {
						try {
							// The query is dropped only to derive the name; the request below
							// still uses the original entry with its query.
							if (resUrl.lastIndexOf("?") > 2) {
								resUrl = resUrl.substring(0, resUrl.lastIndexOf("?"));
							}
						} catch (Exception e) {

						}
						String fileName = resUrl;
						int lastXIndex = resUrl.lastIndexOf("/");
						if (lastXIndex != -1 && lastXIndex + 1 < resUrl.length()) {
							fileName = resUrl.substring(lastXIndex + 1);
						}
						int attachmentState = getAttachmentState(fileName, tempsIds);
						if (attachmentState != 1) {
							if (isRetry) {
								finishOnTask(0, fileName, gameId);
							}
							continue;
						}

						SQLDownLoadInfo info = new SQLDownLoadInfo();
						info.setGameId(gameId);
						info.setUserID(userID);
						info.setDownloadSize(0L);
						info.setFileSize(0L);
						info.setTaskID(fileName);
						info.setFileName(fileName);
						info.setUrl(otherList.get(i));
						if (0 == 0) {
							info.setFilePath(FileHelper.getFileDefaultPath() + File.separator + fileName);
						} else {
							info.setFilePath(null);
						}

						sqlInfoList.add(info);
					} else {
						break;
					}

				}
			}
			// Each config is stored under a name built from game id and version, so a new version
			// misses the recorded ids and is fetched again.
			for (int i = 0; i < gameConfigUrls.size(); i++) {
				if (TextUtils.isEmpty(gameConfigUrls.get(i))) {
					break;
				}
				String resUrl = gameConfigUrls.get(i);
				String fileName = "config_" + gameId + "_" + gameVersion;
				String fileUrl = resUrl;
				// Example: game 12, version 5, ".../config/scene/3" becomes "scene_12_3_5" and is
				// requested without its query; the main config becomes "config_12_5".
				if(resUrl.contains("scene")) {
					String url = resUrl;
					if (url.lastIndexOf("?") > 1) {
						url = url.substring(0, url.lastIndexOf("?"));
					}
					fileUrl = url;
					String sceneId = resUrl;
					try {
						if (url.lastIndexOf("/") != -1 && url.lastIndexOf("/") + 1 < resUrl.length()) {
							sceneId = url.substring(url.lastIndexOf("/") + 1);
						}
					}catch (Exception e) {

					}
					fileName = "scene_" + gameId + "_" +  sceneId + "_" + gameVersion;
				}
				int attachmentState = getAttachmentState(fileName, tempsIds);
				if (attachmentState != 1) {
					if (isRetry) {
						finishOnTask(0, fileName, gameId);
					}
					continue;
				}

				SQLDownLoadInfo info = new SQLDownLoadInfo();
				info.setGameId(gameId);
				info.setUserID(userID);
				info.setDownloadSize(0L);
				info.setFileSize(0L);
				info.setTaskID(fileName);
				info.setFileName(fileName);
				info.setUrl(fileUrl);
				if (0 == 0) {
					info.setFilePath(FileHelper.getFileDefaultPath() + File.separator + fileName);
				} else {
					info.setFilePath(null);
				}
				sqlInfoList.add(info);
			}
			// A query on an image is removed before naming; if it contains "jpg", downOne adds the
			// resize query to the request.
			for (int i = 0; i < imageList.size(); i++) {
				if (TextUtils.isEmpty(imageList.get(i))) {
					break;
				}
				int queryStart = imageList.get(i).lastIndexOf("?");
				if(queryStart > 1) {
					String resUrl = imageList.get(i).substring(0, imageList.get(i).lastIndexOf("?"));
					String query = imageList.get(i).substring(imageList.get(i).lastIndexOf("?"));
					boolean addResizeQuery = false;
					if (!TextUtils.isEmpty(query) && query.contains("jpg")) {
						addResizeQuery = true;
					}
					downOne(resUrl, isRetry, gameId, addResizeQuery, sqlInfoList, finishedFileIds, tempsIds);
				} else {
					downOne(imageList.get(i), isRetry, gameId, false, sqlInfoList, finishedFileIds, tempsIds);
				}
			}
			return sqlInfoList;
		}

		return null;
	}
}
