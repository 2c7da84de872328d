/*
 * A single Handler subclass serves seven unrelated targets, selected by kind: a dialog holder (0),
 * a service task (1), a weakly held progress callback (2), a sync intent sender (3), task
 * callbacks carried in messages (4), a job service (5) and a push service (6). Kinds 0 and 3
 * override dispatchMessage, so their messages, including posted Runnables, never reach
 * handleMessage. Every other kind dispatches normally into handleMessage. The target's type
 * depends on kind and is cast on each message, so a mismatched pair only fails when a message
 * arrives.
 */
package ui;

import android.app.Activity;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.service.g1_2;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import progress.ProgressCallback;
import progressevent.ProgressInfo;
import service.ServiceTask;
import pay.task.PayResultHandler;
import logging.JobLogger;
import cashier.fingerprint.JobStateStore;
import cashier.fingerprint.TaskCallback;
import push.assemble.AssemblePushType;
import push.assemble.IntentSender;
import push.assemble.PushUtils;
import push.assemble.SyncManager;

public final class MessageRouter extends Handler {

    // Selects which kind of target this handler serves.
    public final int kind;
    /**
     * Holds the object that belongs to the selected kind; for kind 2 this is a WeakReference, so
     * pending messages don't keep the callback alive.
     */
    public final Object target;

    public MessageRouter(ProgressCallback callback) {
        super(Looper.getMainLooper());
        this.kind = 2;
        this.target = new WeakReference(callback);
    }

    public MessageRouter(Object target, Looper looper, int kind) {
        super(looper);
        this.kind = kind;
        this.target = target;
    }

    /**
     * This uses the no-looper Handler constructor, which binds to the calling thread's looper, so
     * it must be created on a thread that has one.
     */
    public MessageRouter(XMPushService service) {
        this.kind = 6;
        this.target = service;
    }

    public MessageRouter(JobService service) {
        // Kind 5 binds to the service's main looper, so jobFinished runs on the main thread.
        super(service.getMainLooper());
        this.kind = 5;
        this.target = service;
    }

    public final void dispatchMessage(Message message) {
        switch (this.kind) {
            // Any message, whatever its what, posts dismiss action 1 to the activity's UI thread;
            // if the activity is null, the message is simply dropped.
            case 0:
                DialogHolder holder = (DialogHolder) this.target;
                Activity activity = holder.activity;
                if (activity != null) {
                    activity.runOnUiThread(new DialogRunnable(holder, 1));
                    return;
                }

                return;
            case 3:
                // Message 19 carries a token in obj and a sync type from 0 to 5 in arg1; any other
                // message is dropped without reaching the base handler.
                if (message.what == 19) {
                    String token = (String) message.obj;
                    int syncType = message.arg1;
                    // Holding the class lock keeps the pending check, the retry check, the send
                    // and the increment together with respect to other code locking
                    // SyncManager.class.
                    synchronized (SyncManager.class) {
                        if (SyncManager.getInstance(((IntentSender) this.target).context).isPending(token)) {
                            // At 10 or more retries the token is removed and nothing is sent. For
                            // example, a token whose count started at 0 is sent on ten messages
                            // and dropped on the eleventh.
                            if (SyncManager.getInstance(((IntentSender) this.target).context).getRetryCount(token) >= 10) {
                                SyncManager.getInstance(((IntentSender) this.target).context).removePending(token);
                                return;
                            }

                            String reason;
                            // Without a data bundle the reason is an empty string; with one,
                            // getString returns null if the key is absent.
                            if (message.getData() != null) {
                                reason = message.getData().getString("third_sync_reason");
                            } else {
                                reason = "";
                            }

                            // Sync type n is sent as request n+1, and only while state n+1 reads
                            // syncing. Types 0 and 1 send with true and no params; types 2 to 5
                            // build params for their push type, and types 2, 4 and 5 also add the
                            // reason.
                            if (0 == syncType && "syncing".equals(SyncManager.getInstance(((IntentSender) this.target).context).getSyncState(1))) {
                                ((IntentSender) this.target).sendSyncRequest(token, 1, true, null);
                            } else if (1 == syncType && "syncing".equals(SyncManager.getInstance(((IntentSender) this.target).context).getSyncState(2))) {
                                ((IntentSender) this.target).sendSyncRequest(token, 2, true, null);
                            } else if (2 == syncType && "syncing".equals(SyncManager.getInstance(((IntentSender) this.target).context).getSyncState(3))) {
                                HashMap huaweiParams = PushUtils.buildSyncParams(((IntentSender) this.target).context, AssemblePushType.ASSEMBLE_PUSH_HUAWEI);
                                huaweiParams.put("third_sync_reason", reason);
                                ((IntentSender) this.target).sendSyncRequest(token, 3, false, huaweiParams);
                            } else if (3 == syncType && "syncing".equals(SyncManager.getInstance(((IntentSender) this.target).context).getSyncState(4))) {
                                ((IntentSender) this.target).sendSyncRequest(token, 4, false, PushUtils.buildSyncParams(((IntentSender) this.target).context, AssemblePushType.ASSEMBLE_PUSH_FCM));
                            } else if (4 == syncType && "syncing".equals(SyncManager.getInstance(((IntentSender) this.target).context).getSyncState(5))) {
                                HashMap cosParams = PushUtils.buildSyncParams(((IntentSender) this.target).context, AssemblePushType.ASSEMBLE_PUSH_COS);
                                cosParams.put("third_sync_reason", reason);
                                ((IntentSender) this.target).sendSyncRequest(token, 5, false, cosParams);
                            } else if (5 == syncType && "syncing".equals(SyncManager.getInstance(((IntentSender) this.target).context).getSyncState(6))) {
                                HashMap ftosParams = PushUtils.buildSyncParams(((IntentSender) this.target).context, AssemblePushType.ASSEMBLE_PUSH_FTOS);
                                ftosParams.put("third_sync_reason", reason);
                                ((IntentSender) this.target).sendSyncRequest(token, 6, false, ftosParams);
                            }

                            // The count rises even when no branch sent anything, so a token whose
                            // state isn't syncing still uses up its 10 retries.
                            SyncManager.getInstance(((IntentSender) this.target).context).increaseRetryCount(token);
                        }
                    }
                }

                return;
            default:
                super.dispatchMessage(message);
        }
    }

    public final void handleMessage(Message message) {
        switch (this.kind) {
            case 1:
                // A null result string is ignored entirely, skipping both delivery and onTaskDone.
                String result = (String) message.obj;
                if (result != null) {
                    ServiceTask task = (ServiceTask) this.target;
                    PayResultHandler resultHandler = task.resultHandler;
                    if (resultHandler != null) {
                        task.deliverResult(result, resultHandler);
                    }

                    // onTaskDone still runs when no result handler is set.
                    task.callback.onTaskDone(task);
                }
                break;
            case 2:
                ProgressCallback callback = (ProgressCallback) ((WeakReference) this.target).get();
                // Only what 1 is handled here, with a ProgressInfo in obj; once the callback has
                // been collected, progress messages are silently dropped.
                if (message.what == 1) {
                    if (callback != null) {
                        ProgressInfo info = (ProgressInfo) message.obj;
                        // The percentage uses long arithmetic, e.g. current 30 of total 120 gives
                        // 3000 / 120 = 25; a total of 0 throws ArithmeticException.
                        long percent = info.current * 100L / info.total;
                        callback.listener.getClass();
                    }
                } else {
                    super.handleMessage(message);
                }
                break;
            case 4:
                // The callback comes from obj, and what 1 completes it; every message, whatever
                // its what, then also goes to the base handler.
                TaskCallback taskCallback = (TaskCallback) message.obj;
                int what = message.what;
                if (what == 0) {
                    taskCallback.getClass();
                } else if (what == 1) {
                    taskCallback.complete();
                }

                super.handleMessage(message);
                break;
            case 5:
                // Only what 1 is handled: the job in obj is finished without rescheduling, and the
                // running flag is cleared only for job id 1.
                if (message.what == 1) {
                    JobParameters params = (JobParameters) message.obj;
                    StringBuilder builder = new StringBuilder();
                    builder.append("Job finished ");
                    builder.append(params.getJobId());
                    JobLogger.d(builder.toString());
                    ((JobService) this.target).jobFinished(params, false);
                    if (params.getJobId() == 1) {
                        JobStateStore.setJobRunning(false);
                    }
                }
                break;
            case 6:
                // The base handler runs first. Then what 17 restarts the service with the Intent
                // in obj using start id 1, and what 18 sends a reply back through replyTo.
                super.handleMessage(message);
                if (message != null) {
                    try {
                        int messageWhat = message.what;
                        if (messageWhat != 17) {
                            if (messageWhat == 18) {
                                // A message obtained with a null handler has no target and is
                                // meant to be sent through the replyTo Messenger.
                                Message reply = Message.obtain((Handler) null, 0);
                                reply.what = 18;
                                Bundle bundle = new Bundle();
                                // The reply carries, under the key xmsf_region, the string
                                // produced from the application context.
                                bundle.putString("xmsf_region", g1_2.a(((XMPushService) this.target).getApplicationContext()).b());
                                reply.setData(bundle);
                                message.replyTo.send(reply);
                            }
                        } else {
                            Object obj = message.obj;
                            if (obj != null) {
                                ((XMPushService) this.target).onStart((Intent) obj, 1);
                            }
                        }
                        break;
                    } catch (Throwable ignored) {
                        break;
                    }
                }
                break;
            default:
                super.handleMessage(message);
        }

    }
}
