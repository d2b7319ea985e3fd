/*
 * Stand-in for Bmob's CloudCodeListener (cn.bmob.v3), a cloud service that is not rebuilt here.
 */
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class CloudCodeListener {
    public abstract void done(Object result, BmobException e);
}
