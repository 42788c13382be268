package ie.galrirel.action.help;

import ie.galrirel.action.BaseAction;
import ie.galrirel.common.DCSSwingWorker;
import ie.galrirel.common.FileHelper;

import java.awt.event.ActionEvent;

public class ClearCacheAction extends BaseAction {
	@Override
	public void doAction(ActionEvent e) {
		// The cache is cleared through a worker rather than directly inside doAction.
		CacheWorker clearCache = new CacheWorker();
		clearCache.go();
	}

	public class CacheWorker extends DCSSwingWorker {
		@Override
		public Object nonGui() {
			FileHelper.clearCache();
			// No result is needed, so the worker hands back null.
			return null;
		}
	};
}
