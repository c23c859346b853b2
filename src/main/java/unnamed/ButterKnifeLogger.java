package unnamed;

/** Logger that the generated click handlers take from ButterKnife.a when one is set. */
public interface ButterKnifeLogger extends ClickHook {
}
