package view.compat;

/**
 * Pass-through implementation: apply hands back the same TaskRunner it receives.
 */
final class IdentityInsetsConsumer implements PurchaseDialogListener {

    IdentityInsetsConsumer() {
    }

    @Override
    public final TaskRunner apply(TaskRunner taskrunner) {
        return taskrunner;
    }
}
