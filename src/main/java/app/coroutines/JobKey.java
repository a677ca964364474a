package app.coroutines;

public interface JobKey extends v0.a_2.a_3 {
    /**
     * This is the single shared key, since the private constructor allows no other Companion.
     */
    Companion Key = Companion.INSTANCE;
    static final class  Companion implements v0.a_2.b_2 {

        static final Companion INSTANCE = new Companion();

        private Companion() {}
    }
}
