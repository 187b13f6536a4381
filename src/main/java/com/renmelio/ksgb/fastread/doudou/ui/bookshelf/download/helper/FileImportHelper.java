/*
 * Keeps a process-wide record of which local file paths the server reports as imported, and sends
 * new imports to the server. The static methods forward to one Companion instance over a shared
 * LinkedHashMap. querySimpleImportInfos() fills it from the server's list of added local books,
 * joinShelf() turns selected paths into an import request and marks them once the server accepts
 * it, isImported() reads it, and clear() empties it. Results reach screens as ImportEvent posts on
 * the default EventBus with code 1, 0 or 2, plus toasts on some failures. Requests pass through
 * the host's asyncRequest() transformer.
 */
package com.renmelio.ksgb.fastread.doudou.ui.bookshelf.download.helper;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;
import io.reactivex.ObservableTransformer;

import com.renmelio.ksgb.fastread.businesslayerlib.network.BaseRequestParams;
import com.renmelio.ksgb.fastread.businesslayerlib.network.bookshelf.requestbean.ImportRequstInfoList;
import com.renmelio.ksgb.fastread.commonlib.utils.JsonUtils;
import com.renmelio.ksgb.fastread.commonlib.utils.MD5Util;
import com.renmelio.ksgb.fastread.commonlib.utils.ToastUtil;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.event.ImportEvent;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.basemvp.helper.RetrofitHelper;
import com.renmelio.ksgb.fastread.doudou.ui.readercore.retrofit.BookService;
import com.renmelio.ksgb.fastread.model.bookshelf.ImportRequstInfo;
import com.renmelio.ksgb.fastread.model.bookshelf.IsAddLocalBookBean;

import kotlin.jvm.internal.DefaultConstructorMarker;


import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public final class FileImportHelper {
    /**
     * The single instance the static wrappers call; it is built with a null marker.
     */
    public static final Companion Companion = new Companion(null);

    /**
     * The screen that hosts the import pages: ReaderBaseUiActivity (ImportBookActivity) or the books module's
     * ImportEntryActivity; each one's base activity answers asyncRequest() and its loading calls.
     */
    public interface Host {
        <T> ObservableTransformer<T, T> asyncRequest();

        void showLoading(String text);

        void dismissLoading();
    }

    /** Kotlin callers call the companion's members on the class. */
    public static void clear() {
        Companion.clear();
    }

    public static boolean isImported(String path) {
        return Companion.isImported(path);
    }

    public static void querySimpleImportInfos(Host activity) {
        Companion.querySimpleImportInfos(activity);
    }

    public static void joinShelf(Host activity, String tag, Map<String, Boolean> map) {
        Companion.joinShelf(activity, tag, map);
    }
    /**
     * Maps a file path to true once it is known to be imported. Only true is ever stored, and
     * entries persist until clear() runs.
     */
    private static final Map<String, Boolean> sFileMap = new LinkedHashMap();

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is ignored; this constructor only forwards to the private one.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final Map<String, Boolean> getSFileMap() {
            return FileImportHelper.sFileMap;
        }

        public final void clear() {
            getSFileMap().clear();
        }

        /**
         * A null path, or a path with no entry, gives false, because Boolean.TRUE.equals(null) is
         * false.
         */
        public final boolean isImported(String path) {
            if (path == null) {
                return false;
            }
            return Boolean.TRUE.equals(getSFileMap().get(path));
        }

        public final void querySimpleImportInfos(Host readerBaseUiActivity) {
            BaseRequestParams baseRequestParams = new BaseRequestParams();
            // The request sends only base parameters, and the reply is handled in onNext() below.
            RetrofitHelper.getInstance().createService(BookService.class).isAddLocalBook(baseRequestParams).compose(readerBaseUiActivity != null ? readerBaseUiActivity.asyncRequest() : null).subscribe(new Observer<ResponseBody>() {
                @Override
                public void onSubscribe(Disposable disposable) {
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    try {
                        IsAddLocalBookBean isAddLocalBookBean = JsonUtils.json2Bean(responseBody.string(), IsAddLocalBookBean.class);
                        // Status code 1 means success; any other code shows the server's message
                        // as a toast and posts no event.
                        if (isAddLocalBookBean.getResult().getStatus().getCode() == 1) {
                            IsAddLocalBookBean.ResultBean.DataBean data = isAddLocalBookBean.getResult().getData();
                            List<String> address = data.getAddress();
                            if (address != null) {
                                // Null addresses are skipped. Existing entries are never removed
                                // here, so repeated queries only add to the map.
                                for (String path : address) {
                                    if (path != null) {
                                        FileImportHelper.Companion.getSFileMap().put(path, true);
                                    }
                                }
                            }
                            IsAddLocalBookBean.ResultBean.DataBean data2 = isAddLocalBookBean.getResult().getData();
                            List<String> address2 = data2.getAddress();
                            // A code-2 event is posted only when the server returned at least one
                            // address; a null or empty list posts nothing. onError() also posts
                            // code 2, after a toast.
                            if ((address2 == null ? 0 : address2.size()) > 0) {
                                ImportEvent importEvent = new ImportEvent();
                                importEvent.code = 2;
                                EventBus.getDefault().post(importEvent);
                                return;
                            }
                            return;
                        }
                        ToastUtil.showMessage(isAddLocalBookBean.getResult().getStatus().getMsg());
                    } catch (Throwable error) {
                        // Checked exceptions such as the IOException from string() leave onNext()
                        // unchanged, without being wrapped.
                        throw rethrow(error);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    ToastUtil.showMessage("网络异常");
                    ImportEvent importEvent = new ImportEvent();
                    importEvent.code = 2;
                    EventBus.getDefault().post(importEvent);
                }
            });
        }

        /**
         * Map values must be non-null; only entries whose value is true are sent. If none is true,
         * the request still goes out with an empty list.
         */
        public final void joinShelf(Host readerBaseUiActivity, final String tag, Map<String, Boolean> map) {
            ArrayList<ImportRequstInfo> arrayList = new ArrayList<>();
            final ImportRequstInfoList importRequstInfoList = new ImportRequstInfoList();
            for (Map.Entry<String, Boolean> next : map.entrySet()) {
                if (next.getValue().booleanValue()) {
                    ImportRequstInfo importRequstInfo = new ImportRequstInfo();
                    importRequstInfo.address = next.getKey();
                    // Every import is sent as "txt". hash_key is the MD5 of the path string, not
                    // of the file's contents, and local_name is the last path segment, so
                    // "/sdcard/a/b.txt" gives "b.txt".
                    importRequstInfo.file_type = "txt";
                    importRequstInfo.hash_key = MD5Util.md5(next.getKey());
                    importRequstInfo.local_name = new File(next.getKey()).getName();
                    arrayList.add(importRequstInfo);
                }
            }
            importRequstInfoList.setLocalBookList(arrayList);
            addImports(readerBaseUiActivity, tag, importRequstInfoList);
        }

        private final void addImports(Host readerBaseUiActivity, final String tag, final ImportRequstInfoList importRequstInfoList) {
            RetrofitHelper.getInstance().createService(BookService.class).addImport(importRequstInfoList).compose(readerBaseUiActivity != null ? readerBaseUiActivity.asyncRequest() : null).subscribe(new Observer<ResponseBody>() {
                @Override
                public void onSubscribe(Disposable disposable) {
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    try {
                        String json = responseBody.string();
                        // Reads only the top-level "code" field. If it is missing, getInt throws
                        // JSONException, which is rethrown below.
                        int code = new JSONObject(json).getInt("code");
                        ImportEvent importEvent = new ImportEvent();
                        importEvent.tag = tag;
                        // On code 1, every address in the sent list is marked imported and the
                        // event carries code 1. Any other code posts code 0 with an empty
                        // errorDesc. Each event carries the caller's tag so a screen can match it.
                        if (code == 1) {
                            importEvent.code = 1;
                            List<ImportRequstInfo> localBookList = importRequstInfoList.getLocalBookList();
                            for (ImportRequstInfo importRequstInfo : localBookList) {
                                if (importRequstInfo.address != null) {
                                    FileImportHelper.Companion.getSFileMap().put(importRequstInfo.address, true);
                                }
                            }
                        } else {
                            importEvent.code = 0;
                            importEvent.errorDesc = "";
                        }
                        EventBus.getDefault().post(importEvent);
                    } catch (Throwable error) {
                        throw rethrow(error);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // A failed request posts code 0 with the exception's message as errorDesc, and
                    // no paths are marked.
                    ImportEvent importEvent = new ImportEvent();
                    importEvent.tag = tag;
                    importEvent.code = 0;
                    importEvent.errorDesc = e.getMessage();
                    EventBus.getDefault().post(importEvent);
                }
            });
        }

        // Rethrows checked exceptions unchanged from callbacks that cannot declare them.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The cast is erased at run time, so the original throwable is thrown with no
            // ClassCastException. The RuntimeException return type only lets callers write throw
            // rethrow(e).
            throw (T) thrown;
        }
    }
}
