import re,subprocess,sys,os
os.chdir(sys.argv[1] if len(sys.argv)>1 else '/work/main')
ROOT='src/main/java/'
def errfiles(log):
    return {m for m in re.findall(r'ERROR.*?/src/main/java/(\S+?\.java)',log)}
def allfiles():
    out=set()
    for d,_,fs in os.walk(ROOT):
        for f in fs:
            if f.endswith('.java'): out.add(os.path.relpath(os.path.join(d,f),ROOT))
    return out
def compress(ex, files):
    # folder/** where every java file below the folder is excluded
    res=[]; covered=set()
    dirs=sorted({os.path.dirname(f) for f in ex}, key=lambda d:(d.count('/'),d))
    for d in dirs:
        if any(d==c or d.startswith(c+'/') for c in covered): continue
        # climb up while the whole subtree is excluded
        best=None; cur=d
        while cur:
            below={f for f in files if f.startswith(cur+'/')}
            if below and below<=ex: best=cur
            else: break
            cur=os.path.dirname(cur)
        if best: covered.add(best)
    for c in sorted(covered): res.append(c+'/**')
    for f in sorted(ex):
        if not any(f.startswith(c+'/') for c in covered): res.append(f)
    return res
def write_pom(ex, files):
    p=open('pom.xml').read()
    items=['**/*.2.java']+compress(ex,files)
    body=''.join('            <exclude>%s</exclude>\n'%i for i in items)
    p=re.sub(r'(          <excludes>\n)(.*?)(          </excludes>)', lambda m:m.group(1)+body+m.group(3), p, count=1, flags=re.S)
    open('pom.xml','w').write(p)
    return len(items)
files=allfiles()
ex=set(open('/tmp/excl.txt').read().split()) if os.path.exists('/tmp/excl.txt') else set()
if len(sys.argv)>2: ex|=errfiles(open(sys.argv[2]).read())
for it in range(40):
    n=write_pom(ex,files)
    r=subprocess.run(['mvn','-o','-q','clean','compile'],capture_output=True,text=True)
    log=r.stdout+r.stderr
    new=errfiles(log)-ex
    print('iter',it,'excluded',len(ex),'pom items',n,'new',len(new),'rc',r.returncode,flush=True)
    open('/tmp/excl.txt','w').write('\n'.join(sorted(ex)))
    if not new:
        if r.returncode!=0: print(log[-3000:])
        break
    ex|=new
