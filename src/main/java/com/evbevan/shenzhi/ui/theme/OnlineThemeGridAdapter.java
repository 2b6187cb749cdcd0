/*
 * Adapter for the online skin grid that also tracks downloads. Rows are ItemThemeOnlineView
 * instances whose progress bar is tagged with the item id, and each started download's Future is
 * kept in futureMap by skin id. A SkinHandler per download turns length, progress and error
 * messages into Skin field updates and calls downloadProgressItem, which completes or rolls back
 * the download and redraws the grid.
 */
package com.evbevan.shenzhi.ui.theme;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.evbevan.shenzhi.R;
import com.evbevan.shenzhi.model.MessageType;
import com.evbevan.shenzhi.model.Skin;
import com.evbevan.shenzhi.util.ObjectFactory;
import com.evbevan.shenzhi.util.StorageUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;

public class OnlineThemeGridAdapter extends
        BaseThemeAdapter<Skin, ThemeItemHolder> {
    /**
     * Running downloads by skin id; ItemThemeOnlineView refuses a new download once this holds
     * three.
     */
    HashMap<Integer, Future> futureMap = new HashMap<Integer, Future>();

    public OnlineThemeGridAdapter(Context context, List<Skin> objects) {
        super(context, R.layout.item_theme_online, objects);
    }

    @Override
    protected ThemeItemHolder createHolder() {
        return new ThemeItemHolder();
    }

    @Override
    protected void initHolder(int position, View v, ThemeItemHolder holder) {
        holder.itemThemeView = (ItemThemeOnlineView) v;
    }

    @Override
    protected void initParamsHolder(int position, ThemeItemHolder holder,
                                    Skin item) {
        ((ItemThemeOnlineView) holder.itemThemeView).barDownLoad
                .setTag(item.id);
    }

    @Override
    protected void bundleValue(int position, ThemeItemHolder holder, Skin item) {
        holder.itemThemeView.bind(options, this, item);

    }

    @Override
    public void downloadProgressItem(Skin skin) {
        // Equal size and progress means the download is complete: the skin becomes an installed,
        // unused skin whose url now points at the local file, it is saved through the DAO, and
        // message 1 tells the local theme list about it.
        if (skin.skinSize == skin.progress) {
            skin.status = BaseItemThemeView.THEME_NOUSED;
            skin.isDownloading = false;
            futureMap.remove(skin.id);
            skin.url = new File(StorageUtils
                    .getThemeDownloadDirectory(getContext()), "" + skin.id)
                    .toString();
            ObjectFactory.getInstance().getTorchDAO(getContext())
                    .insertSkin(skin);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = skin;
            ThemeLocalFragment.handler.sendMessage(msg);
        } else if (skin.progress == -1) {
            skin.isDownloading = false;
            skin.status = BaseItemThemeView.THEME_DOWNLOD;
            futureMap.remove(skin.id);
        }
        // Runs for every message, so rows rebind with the latest progress.
        this.notifyDataSetChanged();
    }

    public class SkinHandler extends Handler {

        Skin skin;

        public SkinHandler(Skin skin) {
            this.skin = skin;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                int pro = -1;
                switch (msg.what) {
                    case MessageType.MESSAGE_TYPE_DOWNLOAD_TOTAL_LENGTH:
                        pro = (Integer) msg.obj;
                        skin.skinSize = pro;
                        downloadProgressItem(skin);
                        break;
                    case MessageType.MESSAGE_TYPE_DOWNLOAD_PROGRESS:
                        pro = (Integer) msg.obj;
                        skin.progress = pro;
                        downloadProgressItem(skin);
                        break;
                    default:
                        Toast.makeText(OnlineThemeGridAdapter.this.getContext(),
                                "网络不可用", Toast.LENGTH_SHORT).show();
                        // pro is still -1 here, so downloadProgressItem takes its failure branch
                        // and sets status to THEME_DOWNLOD, unless skinSize is also -1.
                        skin.status = BaseItemThemeView.THEME_NOUSED;
                        skin.isDownloading = false;
                        skin.progress = pro;
                        downloadProgressItem(skin);

                        break;
                }

            }

        }
    }
}
