package stubs;

/**
 * Stand-in for the analytics client that ErrorLogger holds. Its real class is not known from the
 * code; ErrorLogger only creates it, so it has nothing but its constructor.
 */
public class AnalyticsClient {
}
