package unnamed;

/** Hook the generated click handlers read from ButterKnife.a; ButterKnifeLogger is one. */
public interface ClickHook {
}
