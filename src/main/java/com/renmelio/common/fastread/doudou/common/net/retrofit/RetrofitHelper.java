/*
 * Process-wide singleton that hands out Retrofit service proxies. Each BaseRetrofit subclass is
 * created once by reflection and cached in a map keyed by class name, so later requests for the
 * same class reuse that instance. The default SimpleRetrofit is seeded into the map in the
 * constructor. mRetrofit builds the proxy only when the requested class can't be instantiated.
 */
package com.renmelio.common.fastread.doudou.common.net.retrofit;

import com.renmelio.common.fastread.doudou.common.net.retrofit.BaseRetrofit;

import java.util.HashMap;
import java.util.Map;

public class RetrofitHelper {
    private static volatile RetrofitHelper sRetrofitHelper;
    private Map<String, BaseRetrofit> mRetofitMap = new HashMap();
    private BaseRetrofit mRetrofit = new SimpleRetrofit();

    private RetrofitHelper() {
        this.mRetofitMap.put(this.mRetrofit.getClass().getName(), this.mRetrofit);
    }

    public void setRetrofit(BaseRetrofit retrofit) {
        this.mRetrofit = retrofit;
    }

    public <T> T createService(Class<T> service) {
        return (T) createService(SimpleRetrofit.class, service);
    }

    /**
     * Example: the first createService(DynamicSimpleRetrofit.class, service) call creates and
     * caches a DynamicSimpleRetrofit and builds the proxy from it; if reflection fails, mRetrofit
     * builds it instead.
     */
    public <T> T createService(Class<? extends BaseRetrofit> cls, Class<T> service) {
        BaseRetrofit baseRetrofit = getWrapRetrofit(cls);
        if (baseRetrofit != null) {
            return (T) baseRetrofit.createService(service);
        }
        return (T) this.mRetrofit.create(service);
    }

    public static RetrofitHelper getInstance() {
        if (sRetrofitHelper == null) {
            synchronized (RetrofitHelper.class) {
                if (sRetrofitHelper == null) {
                    sRetrofitHelper = new RetrofitHelper();
                }
            }
        }
        return sRetrofitHelper;
    }

    private synchronized BaseRetrofit getWrapRetrofit(Class<? extends BaseRetrofit> cls) {
        BaseRetrofit baseRetrofit = this.mRetofitMap.get(cls.getName());
        if (baseRetrofit != null) {
            return baseRetrofit;
        }
        try {
            // newInstance needs an accessible no-argument constructor; on failure the trace is
            // printed and null is returned, which sends the caller to mRetrofit.
            baseRetrofit = cls.newInstance();
            if (baseRetrofit != null) {
                this.mRetofitMap.put(cls.getName(), baseRetrofit);
            }
            return baseRetrofit;
        } catch (InstantiationException e) {
            e.printStackTrace();
            return baseRetrofit;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return baseRetrofit;
        }
    }

    /**
     * Drops every cached instance and the singleton, so the next getInstance builds a fresh helper
     * with only SimpleRetrofit seeded.
     */
    public void clear() {
        this.mRetofitMap.clear();
        sRetrofitHelper = null;
    }
}
