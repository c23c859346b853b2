package unnamed;

import com.mcu.iVMS.base.loop.LoopCommand;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The command loop: queued commands run one after another, in the order they were added, on one
 * worker thread, so that commands to a device never overlap.
 */
public final class LoopCommandManager {

    private static final LoopCommandManager INSTANCE = new LoopCommandManager();

    private final ExecutorService loop = Executors.newSingleThreadExecutor();

    private LoopCommandManager() {
    }

    public static LoopCommandManager getInstance() {
        return INSTANCE;
    }

    public void addCommands(List<LoopCommand> commands) {
        for (final LoopCommand command : commands) {
            loop.execute(new Runnable() {
                @Override
                public void run() {
                    command.execute();
                }
            });
        }
    }
}
