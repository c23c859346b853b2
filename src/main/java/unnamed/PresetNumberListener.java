package unnamed;

/** Told when one of the preset number wheels turns. */
public interface PresetNumberListener {
    void onChanged();
}
