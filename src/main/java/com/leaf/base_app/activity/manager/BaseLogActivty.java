/*
 * Bottom layer of this activity chain, overriding a wide range of Activity and AppCompatActivity
 * callbacks. Most overrides only forward to super and are final, which fixes that behaviour for
 * every subclass. A smaller open set is where the upper layers add their logic: creation, start,
 * resume, pause, stop, destroy, state save and restore, activity and permission results, new
 * intents, configuration and focus changes, key dispatch, key down and up, and the two
 * menu-selection hooks. Several final overrides have empty bodies or return null, so the matching
 * superclass code does not run anywhere in the hierarchy.
 */
package com.leaf.base_app.activity.manager;

import android.app.Activity;
import android.app.DirectAction;
import android.app.PictureInPictureUiState;
import android.app.TaskStackBuilder;
import android.app.assist.AssistContent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.PersistableBundle;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;
import java.util.function.Consumer;

class BaseLogActivty extends AppCompatActivity {

    /**
     * The framework instantiates activities through a public no-argument constructor, which this
     * keeps available.
     */
    public BaseLogActivty() {
    }

    /**
     * Open here; BaseActionActivity overrides it as final to track key presses around this call.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    /**
     * These accessors are final pass-throughs, so no subclass can change the calling activity,
     * component name, retained instance or package name that callers of this class receive.
     */
    @Override
    public final ComponentName getCallingActivity() {
        return super.getCallingActivity();
    }

    @Override
    public final ComponentName getComponentName() {
        return super.getComponentName();
    }

    @Override
    public final Object getLastNonConfigurationInstance() {
        return super.getLastNonConfigurationInstance();
    }

    @Override
    public final String getOpPackageName() {
        return super.getOpPackageName();
    }

    /**
     * The body is empty, so the superclass behaviour of onAttachFragment is skipped.
     */
    @Override
    public final void onAttachFragment(Fragment fragment) {
    }

    @Override
    public final void supportInvalidateOptionsMenu() {
        // This one forwards to super, unlike the empty onAttachFragment, onSupportContentChanged
        // and supportPostponeEnterTransition.
        super.supportInvalidateOptionsMenu();
    }

    /**
     * Up navigation by explicit intent, whether from this activity or from a child, is final and
     * forwarded unchanged.
     */
    @Override
    public final boolean navigateUpTo(Intent upIntent) {
        return super.navigateUpTo(upIntent);
    }

    @Override
    public final boolean navigateUpToFromChild(Activity child, Intent upIntent) {
        return super.navigateUpToFromChild(child, upIntent);
    }

    @Override
    public final void onActionModeFinished(ActionMode mode) {
        super.onActionModeFinished(mode);
    }

    @Override
    public final void onActionModeStarted(ActionMode mode) {
        super.onActionModeStarted(mode);
    }

    @Override
    public final void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
    }

    /**
     * One of the open hooks; an override should still call super so the superclass result handling
     * is not lost.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onApplyThemeResource(Resources.Theme theme, int resId, boolean first) {
        super.onApplyThemeResource(theme, resId, first);
    }

    /**
     * The platform Fragment overload forwards to super, unlike the androidx overload above.
     */
    @Override
    public final void onAttachFragment(android.app.Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Final, so Back cannot be redefined by overriding onBackPressed; in this hierarchy the
     * override points are the key hooks in BaseActionActivity.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onChildTitleChanged(Activity childActivity, CharSequence title) {
        super.onChildTitleChanged(childActivity, title);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    /**
     * Empty and final: the notification sent after the content view changes runs no superclass
     * code, and subclasses cannot observe it through this method.
     */
    @Override
    public final void onContentChanged() {
    }

    /**
     * The superclass result is captured first and returned unchanged, and tracking happens after
     * normal handling whatever that result is.
     */
    @Override
    @SensorsDataInstrumented
    public boolean onContextItemSelected(MenuItem menuItem) {
        boolean result = super.onContextItemSelected(menuItem);
        SensorsDataAutoTrackHelper.trackMenuItem(this, menuItem);
        return result;
    }

    @Override
    public final void onContextMenuClosed(Menu menu) {
        super.onContextMenuClosed(menu);
    }

    /**
     * Only this single-Bundle onCreate is open; the PersistableBundle overload below is final and
     * only forwards.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    /**
     * Final, so subclasses cannot add context menu items by overriding this method.
     */
    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public final CharSequence onCreateDescription() {
        return super.onCreateDescription();
    }

    @Override
    public final void onCreateNavigateUpTaskStack(TaskStackBuilder builder) {
        super.onCreateNavigateUpTaskStack(builder);
    }

    /**
     * Final as well, so an options menu cannot be inflated by overriding here; the superclass
     * result is returned as is.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onCreatePanelMenu(int featureId, Menu menu) {
        return super.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public final View onCreatePanelView(int featureId) {
        return super.onCreatePanelView(featureId);
    }

    @Override
    public final boolean onCreateThumbnail(Bitmap outBitmap, Canvas canvas) {
        return super.onCreateThumbnail(outBitmap, canvas);
    }

    /**
     * Both onCreateView overloads are final pass-throughs, so subclasses cannot intercept view
     * creation during layout inflation through them.
     */
    @Override
    public final View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public final View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    /**
     * Open, and every subclass in this chain calls super. On destroy, BaseActionActivity enters
     * super first, BaseLifeActivity then sets destroyed, and BaseSafeActivity runs its cleaner.
     * This method runs next, before control returns to BaseActionActivity to clear its handlers.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public final void onEnterAnimationComplete() {
        super.onEnterAnimationComplete();
    }

    @Override
    public final boolean onGenericMotionEvent(MotionEvent event) {
        return super.onGenericMotionEvent(event);
    }

    @Override
    public final void onGetDirectActions(CancellationSignal cancellationSignal, Consumer<List<DirectAction>> callback) {
        super.onGetDirectActions(cancellationSignal, callback);
    }

    /**
     * Open here; BaseActionActivity makes it final and checks for Back only when this returns
     * false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public final boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return super.onKeyMultiple(keyCode, repeatCount, event);
    }

    @Override
    public final boolean onKeyShortcut(int keyCode, KeyEvent event) {
        return super.onKeyShortcut(keyCode, event);
    }

    /**
     * Stays open in BaseActionActivity, which offers the Back release to consumeBackKeyUp before
     * falling back to this.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public final void onLocalVoiceInteractionStarted() {
        super.onLocalVoiceInteractionStarted();
    }

    @Override
    public final void onLocalVoiceInteractionStopped() {
        super.onLocalVoiceInteractionStopped();
    }

    /**
     * Final pass-through, so subclasses cannot react to low memory by overriding this method.
     */
    @Override
    public final void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public final boolean onMenuOpened(int featureId, Menu menu) {
        return super.onMenuOpened(featureId, menu);
    }

    @Override
    public final void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
    }

    @Override
    public final void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode, newConfig);
    }

    @Override
    public final boolean onNavigateUp() {
        return super.onNavigateUp();
    }

    @Override
    public final boolean onNavigateUpFromChild(Activity child) {
        return super.onNavigateUpFromChild(child);
    }

    /**
     * Open; getIntent keeps returning the launching intent after this call unless an override
     * calls setIntent.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Same capture-then-track order as onContextItemSelected.
     */
    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean result = super.onOptionsItemSelected(menuItem);
        SensorsDataAutoTrackHelper.trackMenuItem(this, menuItem);
        return result;
    }

    @Override
    public final void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
    }

    @Override
    public final void onPanelClosed(int featureId, Menu menu) {
        super.onPanelClosed(featureId, menu);
    }

    /**
     * Open, like onResume, onStart and onStop; BaseLifeActivity builds its started flag on the
     * last two.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public final void onPerformDirectAction(String actionId, Bundle arguments, CancellationSignal cancellationSignal, Consumer<Bundle> resultListener) {
        super.onPerformDirectAction(actionId, arguments, cancellationSignal, resultListener);
    }

    /**
     * Both picture-in-picture mode overloads are final forwards, so subclasses cannot handle mode
     * changes here.
     */
    @Override
    public final void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);
    }

    @Override
    public final void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
    }

    @Override
    public final boolean onPictureInPictureRequested() {
        return super.onPictureInPictureRequested();
    }

    @Override
    public final void onPictureInPictureUiStateChanged(PictureInPictureUiState pipState) {
        super.onPictureInPictureUiStateChanged(pipState);
    }

    /**
     * Empty and final: pointer capture changes run no superclass code, and subclasses cannot
     * observe them through this method.
     */
    @Override
    public final void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * Final, so post-creation setup cannot be added by overriding either onPostCreate overload.
     */
    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onPostCreate(savedInstanceState, persistentState);
    }

    @Override
    public final void onPostResume() {
        super.onPostResume();
    }

    @Override
    public final void onPrepareNavigateUpTaskStack(TaskStackBuilder builder) {
        super.onPrepareNavigateUpTaskStack(builder);
    }

    /**
     * Final; the superclass return value alone decides whether the prepared options menu is
     * displayed.
     */
    @Override
    public final boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public final boolean onPreparePanel(int featureId, View view, Menu menu) {
        return super.onPreparePanel(featureId, view, menu);
    }

    @Override
    public final void onProvideAssistContent(AssistContent outContent) {
        super.onProvideAssistContent(outContent);
    }

    @Override
    public final void onProvideAssistData(Bundle data) {
        super.onProvideAssistData(data);
    }

    @Override
    public final void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {
        super.onProvideKeyboardShortcuts(data, menu, deviceId);
    }

    @Override
    public final Uri onProvideReferrer() {
        return super.onProvideReferrer();
    }

    /**
     * Open; overrides should call super so the superclass handling of permission results still
     * runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void onRestart() {
        super.onRestart();
    }

    /**
     * Both restore overloads are open, including the PersistableBundle one, while its save
     * counterpart below is final.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onRestoreInstanceState(savedInstanceState, persistentState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Open; an override should call super so the view and fragment state the superclass saves is
     * kept in outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public final boolean onSearchRequested() {
        return super.onSearchRequested();
    }

    @Override
    public final boolean onSearchRequested(SearchEvent searchEvent) {
        return super.onSearchRequested(searchEvent);
    }

    /**
     * Open; BaseLifeActivity sets its started flag before calling here.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public final void onStateNotSaved() {
        super.onStateNotSaved();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Empty and final, as is onSupportActionModeStarted below, so AppCompat action-mode start and
     * finish notifications have no effect anywhere in this hierarchy.
     */
    @Override
    public final void onSupportActionModeFinished(androidx.appcompat.view.ActionMode mode) {
    }

    @Override
    public final void onSupportActionModeStarted(androidx.appcompat.view.ActionMode mode) {
    }

    @Override
    public final void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
    }

    @Override
    public final void onTopResumedActivityChanged(boolean isTopResumedActivity) {
        super.onTopResumedActivityChanged(isTopResumedActivity);
    }

    /**
     * Touch and trackball events that views leave unhandled fall to these final forwards, so
     * subclasses cannot handle them here.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public final boolean onTrackballEvent(MotionEvent event) {
        return super.onTrackballEvent(event);
    }

    /**
     * Final like onLowMemory, so subclasses cannot handle trim levels through this method.
     */
    @Override
    public final void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * Final, so subclasses cannot observe user interaction through this hook.
     */
    @Override
    public final void onUserInteraction() {
        super.onUserInteraction();
    }

    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    @Override
    public final void onVisibleBehindCanceled() {
        super.onVisibleBehindCanceled();
    }

    @Override
    public final void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        super.onWindowAttributesChanged(attrs);
    }

    /**
     * Open, one of the few window callbacks that subclasses can still override.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public final ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        return super.onWindowStartingActionMode(callback);
    }

    @Override
    public final ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        return super.onWindowStartingActionMode(callback, type);
    }

    @Override
    public final androidx.appcompat.view.ActionMode onWindowStartingSupportActionMode(androidx.appcompat.view.ActionMode.Callback callback) {
        // Returning null leaves the support action mode to be started by AppCompat's own default
        // path.
        return null;
    }

    @Override
    public final void onCreateSupportNavigateUpTaskStack(androidx.core.app.TaskStackBuilder builder) {
        super.onCreateSupportNavigateUpTaskStack(builder);
    }

    /**
     * Empty and final, so the AppCompat content-changed notification runs nothing.
     */
    @Override
    public final void onSupportContentChanged() {
    }

    /**
     * Any call lands on this empty body, so no enter transition is postponed through this method.
     */
    @Override
    public final void supportPostponeEnterTransition() {
    }

    @Override
    public final void setFinishOnTouchOutside(boolean finish) {
        super.setFinishOnTouchOutside(finish);
    }

    @Override
    public final void setTurnScreenOn(boolean turnScreenOn) {
        super.setTurnScreenOn(turnScreenOn);
    }

    /**
     * Final; Activity.startActivity(Intent) delegates to this two-argument form, so launches
     * without options also pass through it.
     */
    @Override
    public final void startActivity(Intent intent, Bundle options) {
        super.startActivity(intent, options);
    }

    /**
     * Final, so request codes and options cannot be altered before they reach the superclass.
     */
    @Override
    public final void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public final boolean startNextMatchingActivity(Intent intent) {
        return super.startNextMatchingActivity(intent);
    }

    @Override
    public final boolean startNextMatchingActivity(Intent intent, Bundle options) {
        return super.startNextMatchingActivity(intent, options);
    }

    /**
     * Final; Up navigation through the support action bar follows only the superclass behaviour.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        return super.onSupportNavigateUp();
    }
}
