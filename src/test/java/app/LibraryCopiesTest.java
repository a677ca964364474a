/*
 * Robolectric tests of the app's saved-state controller and view-tag helper, its ViewModel factory
 * builder fed creation extras, a helper that cancels the Job held in a coroutine context, and
 * ExtendableSavedState's parcelling. Owner pairs a LifecycleRegistry with a SavedStateController,
 * so each test can move the lifecycle and call restore, save or attach in the order it checks.
 * Model keeps the extras it was built from, and Job records whether cancel was called and with
 * which cause.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;
import android.view.View;

import androidx.customview.view.AbsSavedState;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.savedstate.SavedStateRegistry;

import app.coroutines.JobCancellationKt;
import app.coroutines.JobKey;
import app.savedstate.SavedStateController;
import app.savedstate.SavedStateOwner;
import app.savedstate.SavedStateViewKt;
import app.viewmodel.MutableExtras;
import app.viewmodel.ViewModelFactoryBuilder;
import my.flashlight.app.R;
import savedstate.ExtendableSavedState;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CancellationException;

@RunWith(RobolectricTestRunner.class)
public class LibraryCopiesTest {

    static class Owner implements SavedStateOwner {
        /**
         * createUnsafe skips LifecycleRegistry's main-thread checks, so tests can set states
         * directly.
         */
        final LifecycleRegistry lifecycle = LifecycleRegistry.createUnsafe(this);
        /**
         * Built in the field initializer, while the lifecycle is still INITIALIZED;
         * savedStateRefusesLateAttachAndRestore shows that attaching once it is CREATED throws.
         */
        final SavedStateController controller = SavedStateController.create(this);

        @Override
        public Lifecycle getLifecycle() {
            return lifecycle;
        }

        @Override
        public SavedStateRegistry getSavedStateRegistry() {
            return controller.getSavedStateRegistry();
        }
    }

    @Test
    public void savedStateSurvivesSaveAndRestore() {
        Owner first = new Owner();
        // A null bundle restores nothing, but it still marks the registry as restored, as a first
        // start would.
        first.controller.performRestore(null);
        Bundle state = new Bundle();
        state.putString("level", "3");
        // The lambda runs only when performSave is called, and the bundle it returns is written
        // into out under the key flash.
        first.getSavedStateRegistry().registerSavedStateProvider("flash", () -> state);
        Bundle out = new Bundle();
        first.controller.performSave(out);

        Owner second = new Owner();
        // Restore comes before the move to CREATED, the order an owner's onCreate follows;
        // consumeRestoredStateForKey then hands back the bundle that first saved under flash.
        second.controller.performRestore(out);
        second.lifecycle.setCurrentState(Lifecycle.State.CREATED);
        assertEquals("3", second.getSavedStateRegistry().consumeRestoredStateForKey("flash").getString("level"));

        View view = new View(RuntimeEnvironment.getApplication());
        // The helper stores the owner as the view's tag under
        // view_tree_saved_state_registry_owner, and getTag returns that same instance.
        SavedStateViewKt.setViewSavedStateOwner(view, second);
        assertSame(second, view.getTag(R.id.view_tree_saved_state_registry_owner));
    }

    @Test
    public void savedStateRefusesLateAttachAndRestore() {
        Owner created = new Owner();
        created.lifecycle.setCurrentState(Lifecycle.State.CREATED);
        // The lifecycle has already left INITIALIZED here, so the attach is refused.
        assertThrows(IllegalStateException.class, created.controller::performAttach);

        Owner started = new Owner();
        started.controller.performRestore(null);
        // Restore has already run once, and the owner is now STARTED; a second restore throws, and
        // the message names the owner's state.
        started.lifecycle.setCurrentState(Lifecycle.State.STARTED);
        IllegalStateException refused = assertThrows(IllegalStateException.class,
                () -> started.controller.performRestore(new Bundle()));
        assertEquals("performRestore cannot be called when owner is STARTED", refused.getMessage());
    }

    static class Model extends ViewModel {
        final CreationExtras extras;

        Model(CreationExtras extras) {
            this.extras = extras;
        }
    }

    /**
     * Each anonymous instance is a separate key, so only SOURCE reads back the value put under it.
     */
    static final CreationExtras.Key<String> SOURCE = new CreationExtras.Key<String>() {};

    @Test
    public void factoryBuildsModelFromExtras() {
        ViewModelFactoryBuilder builder = new ViewModelFactoryBuilder();
        // The initializer is called with the extras given to create and casts them back to
        // CreationExtras to build the Model.
        builder.add(JvmClassMappingKt.getKotlinClass(Model.class), extras -> new Model((CreationExtras) extras));
        MutableExtras extras = new MutableExtras();
        extras.put(SOURCE, "widget");
        // create finds the initializer added for Model's class and passes these extras through, so
        // the model sees "widget" under SOURCE.
        Model model = (Model) builder.build().create(Model.class, extras);
        assertEquals("widget", model.extras.get(SOURCE));
    }

    @Test
    public void factoryLastMatchWinsAndUnknownClassThrows() {
        Model first = new Model(null);
        Model last = new Model(null);
        ViewModelFactoryBuilder builder = new ViewModelFactoryBuilder();
        builder.add(JvmClassMappingKt.getKotlinClass(Model.class), extras -> first);
        builder.add(JvmClassMappingKt.getKotlinClass(Model.class), extras -> last);
        // With two initializers for one class, create returns the one added last; a class with
        // none registered throws IllegalArgumentException.
        ViewModelProvider.Factory factory = builder.build();
        assertSame(last, factory.create(Model.class, new MutableExtras()));
        assertThrows(IllegalArgumentException.class, () -> factory.create(ViewModel.class, new MutableExtras()));
    }

    /**
     * A minimal coroutine Job element. It is registered under JobKey.Key so a context lookup finds
     * it, and the other Element methods fall back to Kotlin's default implementations.
     */
    static class Job implements JobKey {
        boolean cancelled;
        CancellationException cause;

        @Override
        public void cancel(CancellationException cause) {
            cancelled = true;
            this.cause = cause;
        }

        @Override
        public Key<?> getKey() {
            // The context's get(key) matches elements by this key, which is how the cancel helper
            // can reach this job.
            return JobKey.Key;
        }

        @Override
        public <E extends Element> E get(Key<E> key) {
            return Element.DefaultImpls.get(this, key);
        }

        @Override
        public <R> R fold(R initial, Function2<? super R, ? super Element, ? extends R> operation) {
            return Element.DefaultImpls.fold(this, initial, operation);
        }

        @Override
        public CoroutineContext minusKey(Key<?> key) {
            return Element.DefaultImpls.minusKey(this, key);
        }

        @Override
        public CoroutineContext plus(CoroutineContext context) {
            return Element.DefaultImpls.plus(this, context);
        }
    }

    @Test
    public void cancelReachesTheContextsJobWithTheCause() {
        Job job = new Job();
        CancellationException cause = new CancellationException("screen left");
        // EmptyCoroutineContext plus job is a context holding only job; cancel reaches it and
        // passes the very same exception through.
        JobCancellationKt.cancel(EmptyCoroutineContext.INSTANCE.plus(job), cause);
        assertTrue(job.cancelled);
        assertSame(cause, job.cause);
    }

    @Test
    public void cancelMaskDropsTheCause() {
        CancellationException cause = new CancellationException("screen left");
        Job dropped = new Job();
        // With 1 as the third argument the job is cancelled with a null cause; with 0 the given
        // cause is passed on.
        JobCancellationKt.cancel(dropped, cause, 1, null);
        assertTrue(dropped.cancelled);
        assertNull(dropped.cause);
        Job kept = new Job();
        JobCancellationKt.cancel(kept, cause, 0, null);
        assertSame(cause, kept.cause);
        // A context with no Job: the only check is that the call returns without throwing.
        JobCancellationKt.cancel(EmptyCoroutineContext.INSTANCE, cause, 0, null);
    }

    @Test
    public void extendableSavedStateSurvivesParcel() {
        // EMPTY_STATE means there is no parent view state to write before the states map.
        ExtendableSavedState saved = new ExtendableSavedState(AbsSavedState.EMPTY_STATE);
        Bundle torch = new Bundle();
        torch.putInt("level", 3);
        Bundle widget = new Bundle();
        widget.putBoolean("on", true);
        saved.states.put("torch", torch);
        saved.states.put("widget", widget);
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        // Rewind to the start, or createFromParcel would begin reading after the data just
        // written.
        parcel.setDataPosition(0);

        // CREATOR rebuilds the states map, and each value comes back as a Bundle, hence the casts.
        ExtendableSavedState read = ExtendableSavedState.CREATOR.createFromParcel(parcel);
        assertEquals(3, ((Bundle) read.states.get("torch")).getInt("level"));
        assertTrue(((Bundle) read.states.get("widget")).getBoolean("on"));
        parcel.recycle();
    }
}
