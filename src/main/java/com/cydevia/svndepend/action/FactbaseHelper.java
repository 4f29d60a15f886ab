/*
 * Locates, creates, loads and stores fact bases in a file-system repository rooted at basedir
 * joined with a storage path. The instance is a process-wide singleton: init must run before
 * getInstance returns anything but null, and the instance methods then use its root. The static
 * methods take their own basedir and path instead. Every call builds a new
 * SimpleFSFactBaseRepositoryExt. All loads ask for the untagged, non-snapshot file, and all stores
 * write the file untagged and without a snapshot.
 */
package com.cydevia.svndepend.action;

import com.cydevia.qcentre.factbase.IFactBase;
import com.cydevia.qcentre.factbase.assemble.FactBaseFactory;
import com.cydevia.qcentre.factbase.serialization.IFactBaseRepository;
import com.cydevia.qcentre.factbase.tools.DateTagUtils;
import com.cydevia.svndepend.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class FactbaseHelper {
	/**
	 * Fact base id used for the per-project raw report.
	 */
	public static final String FACTBASE_SVNDEPEND_FACTBASE = "svndepend-raw-report";
	/**
	 * Fact base id of the integral fact base; it is also passed as that fact base's project id.
	 */
	public static final String FACTBASE_INTEGRAL = "integral";
	protected File root;
	/**
	 * Set by init. It stays null until init runs, and a second call to init replaces it.
	 */
	protected static FactbaseHelper instance;

	protected FactbaseHelper(String basedir, String repositoryStoragePath) {
		root = new File(Utils.getFullPath(basedir, repositoryStoragePath));
		System.out.println("Repository path: " + root.getAbsolutePath());
	}
	
	public static void init(String basedir, String repositoryStoragePath){
		instance = new FactbaseHelper(basedir, repositoryStoragePath);
	}
	public static FactbaseHelper getInstance(){
		return instance;
	}
	
	protected IFactBaseRepository createFactbaseRepository(boolean isIgnoreBuildArtifact) {
		return new SimpleFSFactBaseRepositoryExt(root, isIgnoreBuildArtifact);
	}
	
	protected static IFactBaseRepository createFactbaseRepository(File repositoryRoot, boolean isIgnoreBuildArtifact) {
		return new SimpleFSFactBaseRepositoryExt(repositoryRoot, isIgnoreBuildArtifact);
	}


	/**
	 * New fact bases are tagged with today's date tag, but the stores here do not append the tag,
	 * so the tag never reaches the file name.
	 */
	public IFactBase createSVNDependFactbase(String projectId) {
		String tag = DateTagUtils.todayTag();
		return FactBaseFactory.getInstance().createFactBase(
				FACTBASE_SVNDEPEND_FACTBASE, projectId, tag);
	}
	
	public IFactBase createIntegralFactbase() {
		String tag = DateTagUtils.todayTag();
		return FactBaseFactory.getInstance().createFactBase(
				FACTBASE_INTEGRAL, FACTBASE_INTEGRAL, tag);
	}

	/**
	 * Unlike the static loaders, this method throws an IOException for a missing fact base instead
	 * of returning null.
	 */
	public IFactBase loadSVNDependFactbase(String projectId, boolean isIgnoreBuildArtifact)
			throws IOException {
		IFactBase fb = null;
		IFactBaseRepository repository = createFactbaseRepository(isIgnoreBuildArtifact);
		if (repository.exists(FACTBASE_SVNDEPEND_FACTBASE, projectId, null,
				false)) {
			fb = repository.loadFactBase(FACTBASE_SVNDEPEND_FACTBASE,
					projectId, null, false);
		} else {
			throw new IOException(
					"Factbase "
							+ FACTBASE_SVNDEPEND_FACTBASE
							+ " doesn't exist in repository. ProjectId: "
							+ projectId);
		}
		return fb;
	}
	
	/**
	 * Prints a message and returns null when either the repository root directory or the fact base
	 * file is missing, so callers must check for null. Only this loader checks that the root
	 * itself exists.
	 */
	public static IFactBase loadFactbase(String basedir, String reposPath, String projectId, String factbaseId, boolean isIgnoreBuildArtifact)
			throws IOException {
		IFactBase projectFactbase = null;
    	File repositoryRoot = new File(Utils.getFullPath(basedir, reposPath));
    	if (repositoryRoot.exists()) {
	    	IFactBaseRepository repository = FactbaseHelper.createFactbaseRepository(repositoryRoot, isIgnoreBuildArtifact);
	    	if (repository.exists(factbaseId, projectId, null, false)) {
	    		projectFactbase = repository.loadFactBase(factbaseId, projectId, null, false);
	    	} else {
	    		System.out.println("Factbase "+factbaseId+" doesn't exist in repository. ProjectId: "+projectId+", repositoryRoot: "+repositoryRoot.getAbsolutePath());
	    	}
    	} else {
    		System.out.println("Raw repository root doesn't exist. Repository root:  "+repositoryRoot.getAbsolutePath());
    	}
		return projectFactbase;
	}
	
	/**
	 * Prints a message and returns null when the fact base is missing.
	 */
	public IFactBase loadFactBase(String projectId,
			String factbaseId, boolean isIgnoreBuildArtifact) throws IOException {
		IFactBase res = null;
		IFactBaseRepository repository = createFactbaseRepository(isIgnoreBuildArtifact);
		if (repository.exists(factbaseId, projectId, null,
				false)) {
			res = repository.loadFactBase(factbaseId,
					projectId, null, false);
		} else {
			System.out.println(
					"Factbase "
							+ factbaseId
							+ " doesn't exist in repository. ProjectId: "
							+ projectId+", factbaseId: "+factbaseId);
		}
		return res;
	}

	public static IFactBase loadSVNDependFactbase(String basedir, String reposPath, String projectId, boolean isIgnoreBuildArtifact)
	throws IOException {
		return loadFactbase(basedir, reposPath, projectId, FACTBASE_SVNDEPEND_FACTBASE, isIgnoreBuildArtifact);
	}
    
	public static IFactBase loadIntegralFactbase(String basedir, String reposPath, boolean isIgnoreBuildArtifact)
	throws IOException {
		return loadFactbase(basedir, reposPath, FACTBASE_INTEGRAL, FACTBASE_INTEGRAL, isIgnoreBuildArtifact);
	}

	public void storeFactbase(IFactBase fb, boolean isIgnoreBuildArtifact) throws IOException {
		IFactBaseRepository repository = createFactbaseRepository(isIgnoreBuildArtifact);
		repository.storeFactBase(fb, false, false);
	}
	/**
	 * Uses the given basedir and path rather than the instance root, even though it is an instance
	 * method.
	 */
	public void storeFactbase(String basedir, String reposPath, IFactBase fb, boolean isIgnoreBuildArtifact) throws IOException {
		File reposRoot = new File(Utils.getFullPath(basedir, reposPath));
		IFactBaseRepository repository = createFactbaseRepository(reposRoot, isIgnoreBuildArtifact);
		repository.storeFactBase(fb, false, false);
	}

	/**
	 * Always lists with build artifacts not ignored, and each subdirectory of root counts as a
	 * project.
	 */
	public List getProjects() {
		SimpleFSFactBaseRepositoryExt repository = (SimpleFSFactBaseRepositoryExt) createFactbaseRepository(root, false);
		return repository.getProjects();
	}
}
