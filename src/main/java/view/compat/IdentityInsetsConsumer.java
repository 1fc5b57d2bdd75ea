package view.compat;

/**
 * Pass-through implementation: onReceiveContent hands back the same content it receives.
 */
final class IdentityInsetsConsumer implements OnReceiveContentViewBehavior {

    IdentityInsetsConsumer() {
    }

    @Override
    public final ContentInfoCompat onReceiveContent(ContentInfoCompat payload) {
        return payload;
    }
}
