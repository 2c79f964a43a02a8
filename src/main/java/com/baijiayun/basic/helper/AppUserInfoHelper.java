/*
 * Keeps the logged-in user's profile in a static field, persists it as JSON in shared preferences,
 * and broadcasts changes through a BehaviorSubject. init loads the stored profile and collects the
 * bean's getter methods. saveLoginInfo then compares each new bean with the stored one by invoking
 * every collected getter. Only when some property differs does it store the bean, publish the
 * changed property names and write preferences. Callers subscribe with property-name filters,
 * receive beans on the Android main thread, and are released per caller by unSubscribe.
 */
package com.baijiayun.basic.helper;

import com.baijiayun.basic.bean.UserInfoChangeWrapper;
import com.baijiayun.basic.bean.UserLoginBean;
import com.baijiayun.basic.utils.AppUtils;
import com.baijiayun.basic.utils.GsonUtils;
import com.baijiayun.basic.utils.SharedPrefsUtil;
import com.baijiayun.logger.log.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.BehaviorSubject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppUserInfoHelper {

    /**
     * Used both as a change name meaning every property changed and as a subscriber filter meaning
     * interest in every property.
     */
    public static final String PROPERTY_ALL = "property_all";

    private static AppUserInfoHelper userInfoUtils;

    private BehaviorSubject<UserInfoChangeWrapper> mLoginSubject;
    private static UserLoginBean sUserLoginBean;
    /**
     * Groups disposables by caller object (HashMap keys use the caller's equals/hashCode), so one
     * unSubscribe call disposes everything that caller registered.
     */
    private Map<Object, CompositeDisposable> mCompositeMap = new HashMap<>();

    private static List<Method> sCheckMethods;
    private static Map<Method, String> sMethodPropertyMap;

    private static boolean init = false;


    public static AppUserInfoHelper getInstance() {
        if (userInfoUtils == null) {
            userInfoUtils = new AppUserInfoHelper();
        }
        return userInfoUtils;
    }

    private AppUserInfoHelper() {
        // The default event carries the current bean with PROPERTY_ALL, so every new subscriber
        // receives the current user at once, or the empty bean when none is stored.
        mLoginSubject = BehaviorSubject.createDefault(new UserInfoChangeWrapper(sUserLoginBean, PROPERTY_ALL));
    }

    /**
     * Loads the stored profile and check methods before constructing the instance, so the
     * constructor's initial event already carries the loaded bean.
     */
    public static void init() {
        if (userInfoUtils == null) {
            synchronized (AppUserInfoHelper.class) {
                if (userInfoUtils == null) {
                    init = true;
                    sUserLoginBean = initUserInfo();
                    initCheckMethods();
                    userInfoUtils = new AppUserInfoHelper();
                }
            }
        }
    }


    /**
     * 收集 UserLoginBean 中用于判定变化的 get/is 方法，并记录每个方法对应的属性名
     */
    private static void initCheckMethods() {
        sCheckMethods = new ArrayList<>();
        sMethodPropertyMap = new HashMap<>();
        // getMethods includes inherited public methods, so getClass qualifies too and becomes
        // property "class"; for two beans of the same class it compares equal and never reports a
        // change.
        for (Method method : (UserLoginBean.class).getMethods()) {
            TypeVariable<Method>[] typeVariables = method.getTypeParameters();
            String methodName = method.getName();
            Class retureType = method.getReturnType();
            //用于判断的方法没有泛型参数，方法返回值不能为void,方法名以get、is打头
            if (typeVariables.length == 0
                    && retureType != void.class
                    && (methodName.startsWith("get") || methodName.startsWith("is"))) {
                sCheckMethods.add(method);
                if (methodName.startsWith("is")) {
                    // is-methods keep their full name as the property, e.g. isX is reported as
                    // "isX", not "x".
                    sMethodPropertyMap.put(method, methodName);
                } else {
                    //getField形式
                    sMethodPropertyMap.put(method, getPropertyName(methodName, "get"));
                }
            }
        }
    }

    /**
     * Lowercases the character after the prefix, e.g. "getUserAcc" with "get" gives 'U' ->
     * "userAcc"; a method named exactly "get" would make charAt throw.
     */
    private static String getPropertyName(String methodName, String prefix) {
        char c = methodName.charAt(prefix.length());
        return Character.toLowerCase(c) + methodName.substring(prefix.length() + 1);
    }

    public void subscribe(Object caller, Consumer<UserLoginBean> consumer) {
        subscribe(caller, consumer, PROPERTY_ALL);
    }

    public void subscribe(Object caller, Consumer<UserLoginBean> consumer, final String... propertyNames) {
        Disposable disposable = mLoginSubject.filter(new Predicate<UserInfoChangeWrapper>() {
            @Override
            public boolean test(UserInfoChangeWrapper userInfoChangeWrapper) throws Exception {
                return matchesChange(userInfoChangeWrapper);
            }

            //为每个订阅方建一个属性名过滤器，只有在该过滤器筛选通过的变化才会通过
            public boolean matchesChange(UserInfoChangeWrapper wrapper) throws Exception {
                Logger.d("login subject test");
                List<String> filters = Arrays.asList(propertyNames);
                List<String> changeNames = wrapper.getChangeList();
                //订阅方或变化包含所有属性时直接通过，否则判断是否有交集

                if (!filters.contains(PROPERTY_ALL) && !changeNames.contains(PROPERTY_ALL)) {
                    // removeAll returns true only if at least one name was removed, i.e. the two
                    // lists intersect: changes [userAcc, class] with filter [userAcc] pass, with
                    // filter [nickName] they don't. Copying keeps the wrapper's list unchanged for
                    // other subscribers.
                    return new ArrayList<>(changeNames).removeAll(filters);
                } else return true;
            }
        }).map(new Function<UserInfoChangeWrapper, UserLoginBean>() {
            @Override
            public UserLoginBean apply(UserInfoChangeWrapper wrapper) throws Exception {
                return toUserLoginBean(wrapper);
            }

            public UserLoginBean toUserLoginBean(UserInfoChangeWrapper wrapper) throws Exception {
                UserLoginBean userLoginBean = wrapper.getUserLoginBean();
                // clearAllInfo publishes a null bean; substituting the empty bean is needed
                // because RxJava 2 map must not return null.
                if (userLoginBean == null)
                    userLoginBean = UserLoginBean.getEmpty();
                return userLoginBean;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(consumer, new Consumer() {
            @Override
            public void accept(Object o) throws Exception {
                logError((Throwable) o);
            }

            public void logError(Throwable throwable) throws Exception {
                Logger.e(throwable.getMessage());
            }
        });

        // Repeated subscriptions by the same caller accumulate in one composite.
        CompositeDisposable composite = mCompositeMap.get(caller);
        if (composite == null) {
            composite = new CompositeDisposable();
            mCompositeMap.put(caller, composite);
        }
        composite.add(disposable);
    }

    public void unSubscribe(Object caller) {
        // Removing the entry drops the map's reference to the caller; clear disposes all of its
        // subscriptions.
        CompositeDisposable composite = mCompositeMap.remove(caller);
        if (composite != null) {
            composite.clear();
        }
    }

    public boolean saveLoginInfo(UserLoginBean userLoginBean) {
        try {

            // A null new bean or no stored bean yields [PROPERTY_ALL]; reflection failures
            // propagate to the catch and give false.
            List<String> changeList = checkChange(userLoginBean);//局部更新，记录发生改变的属性
            // An unchanged bean saves nothing yet still returns true.
            if (changeList.size() > 0) {
                // The static field is updated before publishing, so subscribers calling
                // getUserInfo see the new data.
                sUserLoginBean = userLoginBean;
                notifyUserInfoChanged(userLoginBean, changeList);
                SharedPrefsUtil.putValue(AppUtils.getContext(), "save_user_login", "save_user_login", GsonUtils.newInstance().GsonToString(userLoginBean));
                // Stored under a separate name, so getLastAccount still works after clearAllInfo,
                // which only clears "save_user_login".
                SharedPrefsUtil.putValue(AppUtils.getContext(), "last_login_phone", "last_login_phone", userLoginBean.getUserAcc());
            }
            return true;
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
        return false;
    }

    private void notifyUserInfoChanged(UserLoginBean userLoginBean, List<String> changeList) {
        mLoginSubject.onNext(new UserInfoChangeWrapper(userLoginBean, changeList));
    }

    private List<String> checkChange(UserLoginBean userLoginBean) throws InvocationTargetException, IllegalAccessException {
        List<String> changeList = new ArrayList<>();
        //空判断，若当前或上次登录为空,判定全部属性都发生改变
        if (userLoginBean == null || sUserLoginBean == null) {
            changeList.add(PROPERTY_ALL);
        } else {
            for (Method method : sCheckMethods) {
                Object now = method.invoke(userLoginBean);
                Object before = method.invoke(sUserLoginBean);

                //当前值为空上次值也为空(POJO型属性),或值相互相等，跳过
                if (before == null && now == null) continue;
                // A value that became null counts as changed; otherwise comparison uses the new
                // value's equals.
                if (now == null) {
                    changeList.add(sMethodPropertyMap.get(method));
                } else if (!now.equals(before)) {
                    changeList.add(sMethodPropertyMap.get(method));
                }
            }
        }
        return changeList;
    }


    public UserLoginBean getUserInfo() {
        return sUserLoginBean == null ? null : sUserLoginBean.clone();
    }

    public boolean clearAllInfo() {
        try {

            SharedPrefsUtil.clearName(AppUtils.getContext(), "save_user_login");

            sUserLoginBean = null;
            // PROPERTY_ALL makes this event pass every subscriber's filter, so all of them receive
            // the empty bean.
            notifyUserInfoChanged(null, Arrays.asList(AppUserInfoHelper.PROPERTY_ALL));
            return true;
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
        return false;
    }

    public String getLastAccount() {
        try {
            // Returns "" when no account was ever saved or reading fails.
            return SharedPrefsUtil.getValue(AppUtils.getContext(), "last_login_phone", "last_login_phone", "");
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
        return "";
    }

    /**
     * A parse failure is logged and yields null, so the next saveLoginInfo treats every property
     * as changed.
     */
    private static UserLoginBean initUserInfo() {
        UserLoginBean userLoginBean = null;
        String json = SharedPrefsUtil.getValue(AppUtils.getContext(), "save_user_login", "save_user_login", "");
        try {
            userLoginBean = GsonUtils.newInstance().getBean(json, UserLoginBean.class);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
        return userLoginBean;
    }

}
